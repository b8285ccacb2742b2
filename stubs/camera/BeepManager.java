// Part of the camera stand-in (camera.ScanCameraManager): the tone and buzz when a code is read.
package camera;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class BeepManager {
    private final Context context;
    private ToneGenerator toneGenerator;
    boolean beep = true;
    boolean vibrate = true;

    BeepManager(Context context) {
        this.context = context;
    }

    public void playBeep() {
        playFeedback(1);
    }

    /** 0 duplicate code, 1 code saved, 2 code intercepted. */
    public void playFeedback(int type) {
        if (beep) {
            if (toneGenerator == null) toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            toneGenerator.startTone(type == 1 ? ToneGenerator.TONE_PROP_BEEP
                    : type == 0 ? ToneGenerator.TONE_PROP_BEEP2 : ToneGenerator.TONE_SUP_ERROR, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200);
        }
    }

    void release() {
        if (toneGenerator != null) toneGenerator.release();
        toneGenerator = null;
    }
}
