/*
 * Declares an abstract binding base that keeps final references to one layout's views: two labels,
 * an entry field of the scanner's own edit-text type, an icon, two more texts and two dividers. A
 * subclass finds the views and passes them to the constructor, and the fields never change
 * afterward.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.PluginEditText;

public abstract class CodeInputBinding extends ViewDataBinding {
    // 控件
    public final TextView textLabel;
    public final TextView textDetail;
    public final PluginEditText inputCode;
    public final View dividerTop;
    public final ImageView imageIcon;
    public final TextView textSummary;
    public final TextView textNote;
    public final View dividerBottom;

    // 构造
    public CodeInputBinding(Object dataBindingComponent, View root, int localFieldCount
            , TextView textLabel, TextView textDetail
            , PluginEditText inputCode, View dividerTop
            , ImageView imageIcon, TextView textSummary
            , TextView textNote, View dividerBottom
    ) {
        // The first three arguments go to ViewDataBinding unchanged, because the super call must
        // come first; only after it returns can the views be stored.
        super(dataBindingComponent, root, localFieldCount);
        this.textLabel = textLabel;
        this.textDetail = textDetail;
        this.inputCode = inputCode;
        this.dividerTop = dividerTop;
        this.imageIcon = imageIcon;
        this.textSummary = textSummary;
        this.textNote = textNote;
        this.dividerBottom = dividerBottom;
    }

}
