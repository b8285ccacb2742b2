package binder;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Carries the scanned frame from the scan screen to its caller in the result's "bitmap" binder
 * extra, so the bitmap is not parcelled.
 */
public class BitmapBinder extends Binder {
    public final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
