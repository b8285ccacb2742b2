/*
 * Holds two text views and an included common-title binding; the constructor forwards the
 * component, root and observed-slot count to ViewDataBinding and keeps the three references.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBindingBase extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final LayoutCommonTitleBinding titleBinding;

    public TwoTextBindingBase(Object bindingComponent, View root, int fieldCount, TextView titleText,
                              TextView subtitleText, LayoutCommonTitleBinding titleBinding) {
        super(bindingComponent, root, fieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.titleBinding = titleBinding;
    }
}
