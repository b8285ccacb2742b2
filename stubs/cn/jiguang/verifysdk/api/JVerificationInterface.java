// Stand-in for JiGuang JVerification (one-click login), which is not served: it reports itself unavailable, so the app signs in by SMS.
package cn.jiguang.verifysdk.api;

import android.content.Context;

import org.json.JSONObject;

public final class JVerificationInterface {
    private static final int CODE_INIT_SUCCESS = 8000;
    private static final int CODE_UNAVAILABLE = 6001;
    private static final String MSG_UNAVAILABLE = "一键登录不可用";

    public static void setDebugMode(boolean debug) {
    }

    public static void setLocationEanable(Context context, boolean enable) {
    }

    public static void init(Context context, RequestCallback callback) {
        callback.onResult(CODE_INIT_SUCCESS, "初始化成功");
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null);
    }

    /**
     * Always false on any device and network, unlike the real check.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    /**
     * No authorisation screen opens; the listener gets code 6001 and a null token before this
     * method returns.
     */
    public static void loginAuth(Context context, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null, null);
    }

    public static void dismissLoginAuthActivity() {
    }

    public interface RequestCallback {
        void onResult(int code, String msg);
    }

    public interface PreLoginListener {
        void onResult(int code, String msg, JSONObject extra);
    }

    public interface VerifyListener {
        void onResult(int code, String token, String operator, JSONObject operatorReturn);
    }
}
