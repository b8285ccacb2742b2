/*
 * Holds references to the views of an editable row: three text views, an EditText, two divider
 * views and two image views. The constructor passes the component, root and observed-slot count to
 * ViewDataBinding and stores each resolved view in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextRowBindingBase extends ViewDataBinding {

    public final TextView labelText;
    public final TextView valueText;
    public final EditText inputField;
    public final View dividerTop;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView hintText;
    public final View dividerBottom;

    public EditTextRowBindingBase(Object bindingComponent, View root, int fieldCount,
                                  TextView labelText, TextView valueText, EditText inputField,
                                  View dividerTop, ImageView leftIcon, ImageView rightIcon,
                                  TextView hintText, View dividerBottom) {
        // fieldCount is the number of observable slots the subclass registers.
        super(bindingComponent, root, fieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
        this.inputField = inputField;
        this.dividerTop = dividerTop;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.hintText = hintText;
        this.dividerBottom = dividerBottom;
    }
}
