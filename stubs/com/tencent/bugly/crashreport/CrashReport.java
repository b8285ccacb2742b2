// Stand-in for Tencent Bugly's CrashReport: the served SDK uploads to Bugly's servers, which are not reachable here, so crash reporting is not set up.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
