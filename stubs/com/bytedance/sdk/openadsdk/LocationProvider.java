// Stand-in for the Pangle (CSJ) ad SDK, which is not served: init and start succeed, every ad load answers no fill, no reward is ever granted.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
