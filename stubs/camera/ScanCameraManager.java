// Stand-in for the camera, a device that isn't here: while the camera runs, a frame is read every
// FRAME_INTERVAL_MS from the image file that the system property "scanner.camera.image" names, and
// its codes are found with ZXing (ScanAnalyzer, ZxingBarcodeScanner) instead of ML Kit's model.
package camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.mlkit.common.internal.CommonComponentRegistrar;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import com.maning.mlkitscanner.scan.model.MNScanConfig;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import callbacks.BarcodeCallback;

public class ScanCameraManager {
    public static final String IMAGE_PROPERTY = "scanner.camera.image";
    private static final long FRAME_INTERVAL_MS = 300;

    public final BeepManager beepManager;
    public final StateHolder stateHolder = new StateHolder();
    private final ScanAnalyzer analyzer = new ScanAnalyzer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private boolean running;
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // A camera bound to the screen delivers frames only while the screen is in front
            boolean inFront = !(activity instanceof LifecycleOwner)
                    || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            Bitmap frame = inFront ? readFrame() : null;
            if (frame != null) analyzer.analyze(frame);
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    private ScanCameraManager(Activity activity) {
        this.activity = activity;
        beepManager = new BeepManager(activity);
        // ML Kit's own init provider is not in this build's manifest
        MlKitContext.initializeIfNeeded(activity.getApplicationContext(),
                Arrays.asList(new CommonComponentRegistrar(), new VisionCommonRegistrar()));
    }

    /** The preview view stays empty: there is no camera picture to show. */
    public static ScanCameraManager create(Activity activity, View previewView) {
        return new ScanCameraManager(activity);
    }

    public void setScanConfig(MNScanConfig config) {
        beepManager.beep = config.isShowBeep();
        beepManager.vibrate = config.isShowVibrate();
    }

    public void setOnScanResultCallback(BarcodeCallback callback) {
        analyzer.callback = callback;
    }

    public void setAnalyzeEnabled(boolean enabled) {
        analyzer.analyzeEnabled = enabled;
    }

    public void setMultiScan(boolean multiScan) {
        analyzer.multiScan = multiScan;
    }

    public void setReturnBitmap(boolean returnBitmap) {
        analyzer.returnBitmap = returnBitmap;
    }

    /** The whole frame is always handed on. */
    public void setBitmapMode(int bitmapMode) {
    }

    /** Frames keep coming while the camera runs. */
    public void setContinuousScan(boolean continuousScan) {
    }

    public ScanAnalyzer getAnalyzer() {
        return analyzer;
    }

    public void startCamera() {
        if (running) return;
        running = true;
        handler.post(frameTask);
    }

    public void stopCamera() {
        running = false;
        handler.removeCallbacks(frameTask);
    }

    /** No torch here. */
    public void openLight() {
    }

    public void closeLight() {
    }

    public void release() {
        stopCamera();
        analyzer.callback = null;
        beepManager.release();
    }

    /** The frame from the file the setting names; null while the setting is unset or the file unreadable. */
    static Bitmap readFrame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) return null;
        try {
            return readImage(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads an image with ImageIO, since Robolectric's BitmapFactory gives bitmaps without pixels. */
    public static Bitmap readImage(InputStream in) throws IOException {
        try (InputStream stream = in) {
            BufferedImage image = ImageIO.read(stream);
            if (image == null) return null;
            int width = image.getWidth();
            int height = image.getHeight();
            return Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /** State of the scan screen: 1 once a result is shown. */
    public static class StateHolder {
        private int state;

        public void setState(int state) {
            this.state = state;
        }
    }
}
