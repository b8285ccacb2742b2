/*
 * Holds references to the views of a layout with a list container, four text views, a
 * RecyclerView, a Switch and an included common-title binding, plus a BatchDrawViewModel variable.
 * SwitchListBinding extends it: setViewModel assigns viewModel, and executeBindings reads it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BatchDrawViewModel;

public abstract class SwitchListBindingBase extends ViewDataBinding {

    /**
     * Null until setViewModel runs; SwitchListBinding's executeBindings treats a null model as
     * all-default values.
     */
    public BatchDrawViewModel viewModel;
    public Object handler;
    public final LinearLayout listContainer;
    public final TextView footerText;
    public final TextView hintText;
    public final RecyclerView recyclerView;
    public final Switch switchView;
    public final LayoutCommonTitleBinding titleBinding;
    public final TextView titleText;
    public final TextView subtitleText;

    public SwitchListBindingBase(Object bindingComponent, View root, int fieldCount,
                                 LinearLayout listContainer, TextView titleText,
                                 TextView subtitleText, TextView footerText, TextView hintText,
                                 RecyclerView recyclerView, Switch switchView,
                                 LayoutCommonTitleBinding titleBinding) {
        // When called from SwitchListBinding, fieldCount is 2: one hint LiveData and the included
        // title binding.
        super(bindingComponent, root, fieldCount);
        this.listContainer = listContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.recyclerView = recyclerView;
        this.switchView = switchView;
        this.titleBinding = titleBinding;
    }

    public abstract void setViewModel(BatchDrawViewModel viewModel);
}
