/*
 * Static reads of the context's display metrics: screen width and height in pixels, and pixel
 * values divided by density to give dp.
 */
package screen;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.75 gives about 392.7 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The ad's express view takes its size in dp.
     */
    public static float getExpressHeight(Context context, int heightPx) {
        // For example, 300 px at density 3 gives 100 dp.
        return heightPx / context.getResources().getDisplayMetrics().density;
    }
}
