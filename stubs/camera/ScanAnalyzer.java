// Part of the camera stand-in (camera.ScanCameraManager): looks for codes in each frame with the
// ZXing-backed scanner and hands them to the screen's callback.
package camera;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.maning.mlkitscanner.scan.model.MyBarcode;

import java.util.ArrayList;
import java.util.List;

import callbacks.BarcodeCallback;

public class ScanAnalyzer {
    private final ZxingBarcodeScanner barcodeScanner = new ZxingBarcodeScanner();
    boolean analyzeEnabled = true;
    boolean multiScan;
    boolean returnBitmap = true;
    BarcodeCallback callback;

    public ZxingBarcodeScanner getBarcodeScanner() {
        return barcodeScanner;
    }

    /**
     * A frame with codes turns analysis off before it reaches the callback; the screen turns it on
     * again when it wants the next frame. Without multiScan only the first code is handed on.
     */
    void analyze(Bitmap frame) {
        if (!analyzeEnabled || callback == null) return;
        barcodeScanner.process(InputImage.fromBitmap(frame, 0)).addOnSuccessListener(barcodes -> {
            if (barcodes.isEmpty() || !analyzeEnabled || callback == null) return;
            analyzeEnabled = false;
            List<MyBarcode> myBarcodes = new ArrayList<>();
            for (Barcode barcode : multiScan ? barcodes : barcodes.subList(0, 1)) {
                myBarcodes.add(new MyBarcode(barcode));
            }
            callback.onBarcodes(returnBitmap ? frame : null, myBarcodes);
        });
    }
}
