/*
 * Abstract holder of final view references for the input form, plus a mutable viewModel field. The
 * constructor assigns the views once. A subclass implements setViewModel and uses titleInclude to
 * show the title.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.FormViewModel;

/**
 * View references for the QR code input screen; the subclass binds the title from viewModel.
 */
public abstract class BaseTitledFormBinding extends ViewDataBinding {
    public final FrameLayout bannerContainer;
    public final Button btnGenerate;
    public final EditText etContent;
    public final LinearLayout inputPanel;
    public final ImageView ivClear;
    public final TextView tvTip;
    /**
     * This is the included title layout's binding object rather than a view, so title values go
     * through its setters.
     */
    public final LayoutCommonTitleBinding titleInclude;
    /**
     * This field is not final and the constructor leaves it unset, so it stays null until
     * setViewModel stores a value.
     */
    public FormViewModel viewModel;

    /**
     * The localFieldCount argument passes unchanged to ViewDataBinding, and must match the slots
     * the subclass observes.
     */
    public BaseTitledFormBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout bannerContainer, Button btnGenerate, EditText etContent, LinearLayout inputPanel, ImageView ivClear, TextView tvTip, LayoutCommonTitleBinding titleInclude) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.btnGenerate = btnGenerate;
        this.etContent = etContent;
        this.inputPanel = inputPanel;
        this.ivClear = ivClear;
        this.tvTip = tvTip;
        this.titleInclude = titleInclude;
    }

    public abstract void setViewModel(FormViewModel viewModel);
}
