/*
 * Abstract base that keeps a linear layout and two text views for a binding. The hint text view is
 * stored as labelView and the value text view as valueView, and the observed-field count is passed
 * to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearInfoBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView labelView;
    public final TextView valueView;

    public LinearInfoBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container2, TextView hintText, TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container2;
        this.labelView = hintText;
        this.valueView = valueText;
    }
}
