/*
 * Two static helpers: the display height in pixels from the context's resources, and a converter
 * that wraps each ML Kit Barcode in a MyBarcode.
 */
package scanhelper;

import android.content.Context;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.maning.mlkitscanner.scan.model.MyBarcode;

import java.util.ArrayList;
import java.util.List;

public class ScanUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Order and size follow the input; an empty list gives an empty ArrayList.
     */
    public static List<MyBarcode> toMyBarcodes(List<Barcode> barcodes) {
        List<MyBarcode> myBarcodes = new ArrayList<>();
        for (Barcode barcode : barcodes) {
            myBarcodes.add(new MyBarcode(barcode));
        }
        return myBarcodes;
    }
}
