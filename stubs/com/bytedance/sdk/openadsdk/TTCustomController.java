// Stand-in for the Pangle (CSJ) ad SDK, which is not served: init and start succeed, every ad load answers no fill, no reward is ever granted.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.Map;

public interface TTCustomController {
    Map<String, Object> userPrivacyConfig();

    MediationPrivacyConfig getMediationPrivacyConfig();

    boolean alist();

    LocationProvider getTTLocation();

    boolean isCanUseLocation();
}
