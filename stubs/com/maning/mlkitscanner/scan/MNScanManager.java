// Stand-in for the MN ML Kit scanner library (com.maning.mlkitscanner, not served): opens the scan
// screen and hands its result to the callback. Result codes: 0 success (INTENT_KEY_RESULT_SUCCESS
// texts, INTENT_KEY_FORMAT_SUCCESS ML Kit format ints), 1 error, 2 cancelled, 3 settings.
package com.maning.mlkitscanner.scan;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.maning.mlkitscanner.scan.model.MNScanConfig;

public class MNScanManager {
    public static final String INTENT_KEY_CONFIG_MODEL = "INTENT_KEY_CONFIG_MODEL";
    public static final String INTENT_KEY_RESULT_SUCCESS = "INTENT_KEY_RESULT_SUCCESS";
    public static final String INTENT_KEY_FORMAT_SUCCESS = "INTENT_KEY_FORMAT_SUCCESS";
    public static final String INTENT_KEY_RESULT_ERROR = "INTENT_KEY_RESULT_ERROR";
    public static final String INTENT_KEY_SETTINGS = "INTENT_KEY_SETTINGS";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCLE = 2;
    public static final int RESULT_SETTINGS = 3;

    private static int requestCount;

    public interface MNScanCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static void startScan(Activity activity, MNScanConfig scanConfig, MNScanCallback callback) {
        Intent intent = new Intent(activity, ScanPreviewActivity.class);
        intent.putExtra(INTENT_KEY_CONFIG_MODEL, scanConfig);
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("MNScanManager" + requestCount++,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    callback.onActivityResult(result.getResultCode(), result.getData());
                });
        launcher[0].launch(intent);
        activity.overridePendingTransition(scanConfig.getActivityOpenAnime(), android.R.anim.fade_out);
    }
}
