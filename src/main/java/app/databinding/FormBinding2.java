/*
 * Declares an abstract data-binding class that holds final references to the views of a form: two
 * title TextViews, four PluginEditText inputs, four icons, six value TextViews and two dividers.
 * The constructor passes the binding component, root and observed-field count up to
 * ViewDataBinding and stores each view once. The class declares no variables or setters, so it
 * only exposes the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.PluginEditText;

public abstract class FormBinding2 extends ViewDataBinding {
    public final View dividerFirst;
    public final View dividerSecond;
    public final ImageView iconFirst;
    public final ImageView iconFourth;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final PluginEditText inputFirst;
    public final PluginEditText inputFourth;
    public final PluginEditText inputSecond;
    public final PluginEditText inputThird;
    public final TextView titleFirst;
    public final TextView titleSecond;
    public final TextView valueFifth;
    public final TextView valueFirst;
    public final TextView valueFourth;
    public final TextView valueSecond;
    public final TextView valueSixth;
    public final TextView valueThird;

    /**
     * Views arrive in parameter order: titles, inputs, first divider, icons, values, then second
     * divider. This differs from the field order, so a caller that swaps two views of the same
     * type still compiles but binds the wrong view.
     */
    public FormBinding2(Object bindingComponent, View root, int localFieldCount, TextView titleFirst, TextView titleSecond, PluginEditText inputFirst, PluginEditText inputSecond, PluginEditText inputThird, PluginEditText inputFourth, View dividerFirst, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth, TextView valueFirst, TextView valueSecond, TextView valueThird, TextView valueFourth, TextView valueFifth, TextView valueSixth, View dividerSecond) {
        super(bindingComponent, root, localFieldCount);
        this.titleFirst = titleFirst;
        this.titleSecond = titleSecond;
        this.inputFirst = inputFirst;
        this.inputSecond = inputSecond;
        this.inputThird = inputThird;
        this.inputFourth = inputFourth;
        this.dividerFirst = dividerFirst;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.valueFirst = valueFirst;
        this.valueSecond = valueSecond;
        this.valueThird = valueThird;
        this.valueFourth = valueFourth;
        this.valueFifth = valueFifth;
        this.valueSixth = valueSixth;
        this.dividerSecond = dividerSecond;
    }
}
