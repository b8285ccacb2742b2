/*
 * Abstract holder of final view references for the dialog layout, each assigned once by the
 * constructor from views a subclass supplies. It declares no variables or binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * View references for the common dialog: title, content, the two buttons and the dividers.
 */
public abstract class BaseScanHeaderBinding extends ViewDataBinding {
    public final LinearLayout buttonLayout;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    /**
     * Declared as a plain View, so code that needs a specific widget type must cast it.
     */
    public final View extraContent;
    public final TextView tvContent;
    public final TextView tvTitle;
    public final View extraDivider;

    /**
     * The localFieldCount argument passes unchanged to ViewDataBinding, and every view is stored
     * as given.
     */
    public BaseScanHeaderBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout buttonLayout, TextView tvCancel, TextView tvConfirm, View extraContent, TextView tvContent, TextView tvTitle, View extraDivider) {
        super(bindingComponent, root, localFieldCount);
        this.buttonLayout = buttonLayout;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.extraContent = extraContent;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.extraDivider = extraDivider;
    }
}
