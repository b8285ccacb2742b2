/*
 * Declares an abstract data binding for a settings screen. It holds final references to its cards,
 * buttons, input, icons, layouts, switch and labels, plus an included title binding. It keeps one
 * SettingsViewModel that a subclass receives through setViewModel. SettingsBindingImpl supplies
 * the views from the layout and turns model changes into view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.PluginEditText;

import viewmodel.SettingsViewModel;

public abstract class SettingsBinding3 extends ViewDataBinding {
    public final FrameLayout container;
    public final CardView cardTop;
    public final CardView cardBottom;
    public final Button buttonFirst;
    public final Button buttonSecond;
    public final PluginEditText inputField;
    public final CardView cardMiddle;
    public final ImageView iconPrimary;
    public final ImageView iconSecondary;
    public final LinearLayout layoutFirst;
    public final LinearLayout layoutSecond;
    public final LinearLayout layoutThird;
    public final Switch enableSwitch;
    public final TextView labelFirst;
    public final TextView labelSecond;
    public final TextView labelThird;
    /**
     * Nested binding for the included title layout. The subclass forwards lifecycle, invalidation
     * and pending checks to it and sets its properties from the model.
     */
    public final LayoutCommonTitleBinding commonTitle;
    /**
     * Not final, because setViewModel replaces it after construction; it may be null, and readers
     * must allow for that.
     */
    public SettingsViewModel viewModel;

    public SettingsBinding3(Object bindingComponent, View root, int localFieldCount, FrameLayout container, CardView cardTop, CardView cardBottom, Button buttonFirst, Button buttonSecond, PluginEditText inputField, CardView cardMiddle, ImageView iconPrimary, ImageView iconSecondary, LinearLayout layoutFirst, LinearLayout layoutSecond, LinearLayout layoutThird, Switch enableSwitch, TextView labelFirst, TextView labelSecond, TextView labelThird, LayoutCommonTitleBinding commonTitle) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.inputField = inputField;
        this.cardMiddle = cardMiddle;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.enableSwitch = enableSwitch;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.commonTitle = commonTitle;
    }

    /**
     * Implementations must store the model and schedule a rebind so the views pick up its values.
     */
    public abstract void setViewModel(SettingsViewModel argSettingsViewModel);
}
