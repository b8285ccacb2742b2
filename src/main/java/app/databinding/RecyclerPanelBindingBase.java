/*
 * Holds references to the views of a layout with a RecyclerView, an action button, three
 * ConstraintLayouts, an image, three text views and an included common-title binding, plus a
 * DeviceUnbindViewModel variable. The constructor stores each resolved view. setViewModel is
 * abstract, so the subclass decides how viewModel is set and rebound.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.DeviceUnbindViewModel;

public abstract class RecyclerPanelBindingBase extends ViewDataBinding {

    public final ConstraintLayout cardLayout;
    public final Button actionButton;
    public final ConstraintLayout headerLayout;
    public final ImageView checkImage;
    public final RecyclerView recyclerView;
    public final ConstraintLayout listLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;
    public final LayoutCommonTitleBinding titleBinding;
    /**
     * This constructor does not set it, so it stays null until something assigns it.
     */
    public DeviceUnbindViewModel viewModel;

    public RecyclerPanelBindingBase(Object bindingComponent, View root, int fieldCount,
                                    ConstraintLayout rootLayout, Button actionButton,
                                    ConstraintLayout headerLayout, ImageView iconView,
                                    RecyclerView recyclerView, ConstraintLayout listLayout,
                                    TextView titleText, TextView subtitleText,
                                    TextView footerText, LayoutCommonTitleBinding titleBinding) {
        super(bindingComponent, root, fieldCount);
        // The rootLayout parameter is stored as cardLayout, and below, iconView is stored as
        // checkImage.
        this.cardLayout = rootLayout;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.checkImage = iconView;
        this.recyclerView = recyclerView;
        this.listLayout = listLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.titleBinding = titleBinding;
    }

    public abstract void setViewModel(DeviceUnbindViewModel viewModel);
}
