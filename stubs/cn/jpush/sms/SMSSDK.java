// Stand-in for JiGuang JSMS (SMS verification), which is not served: instead of a text message the code goes to the log (tag JSMS-StandIn), and checks compare against it.
package cn.jpush.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SMSSDK {
    public static final String TAG = "JSMS-StandIn";
    private static final int CODE_WRONG = 2997;
    private static final int CODE_EXPIRED = 4018;

    private static final SMSSDK INSTANCE = new SMSSDK();

    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
    }

    public void setIntervalTime(long millis) {
    }

    public void getSmsCodeAsyn(String phone, String templateId, SmscodeListener listener) {
        StringBuilder code = new StringBuilder();
        // Gives 4, 5 or 6 random digits, since nextInt(3) yields 0 to 2.
        for (int i = 4 + random.nextInt(3); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        // A new request replaces the phone's earlier code, and no code is ever removed, so a code
        // stays valid for as long as the process runs.
        codes.put(phone, code.toString());
        Log.i(TAG, "SMS code for " + phone + ": " + code);
        String uuid = UUID.randomUUID().toString();
        handler.post(() -> listener.getCodeSuccess(uuid));
    }

    public void checkSmsCodeAsyn(String phone, String code, SmscheckListener listener) {
        String sent = codes.get(phone);
        if (sent == null) {
            handler.post(() -> listener.checkCodeFail(CODE_EXPIRED, "验证码已过期"));
        } else if (sent.equals(code)) {
            handler.post(() -> listener.checkCodeSuccess(phone));
        } else {
            handler.post(() -> listener.checkCodeFail(CODE_WRONG, "验证码错误"));
        }
    }
}
