// Part of the camera stand-in (camera.ScanCameraManager): receives the codes found in one camera frame.
package callbacks;

import android.graphics.Bitmap;

import com.maning.mlkitscanner.scan.model.MyBarcode;

import java.util.List;

public interface BarcodeCallback {
    void onBarcodes(Bitmap bitmap, List<MyBarcode> barcodes);
}
