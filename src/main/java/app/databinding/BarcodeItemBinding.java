/*
 * Abstract holder of final view references for one list item. The constructor assigns each
 * reference once from views that a subclass supplies. It declares no variables and no binding
 * logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.CircleImageView;

/**
 * View references for one scanned or generated code in a list: its image and four texts.
 */
public abstract class BarcodeItemBinding extends ViewDataBinding {
    public final CircleImageView imgScan;
    public final CardView itemLayout;
    public final LinearLayout catalog;
    public final TextView indexText;
    public final TextView contentText;
    public final TextView typeText;
    public final TextView timeText;

    /**
     * The localFieldCount argument is passed unchanged to ViewDataBinding. Each view argument is
     * stored as given, with no null check.
     */
    public BarcodeItemBinding(Object bindingComponent, View root, int localFieldCount, CircleImageView imgScan, CardView itemLayout, LinearLayout catalog, TextView indexText, TextView contentText, TextView typeText, TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.imgScan = imgScan;
        this.itemLayout = itemLayout;
        this.catalog = catalog;
        this.indexText = indexText;
        this.contentText = contentText;
        this.typeText = typeText;
        this.timeText = timeText;
    }
}
