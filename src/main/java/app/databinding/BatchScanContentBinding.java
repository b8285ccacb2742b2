/*
 * Holds references to a batch-scan content layout's views and a MemberCenterViewModel variable for
 * a binding subclass to fill. The constructor takes every view from that subclass and keeps it in
 * a final field, and the subclass implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.phillipcalvin.iconbutton.IconButton;

import app.viewmodel.MemberCenterViewModel;

public abstract class BatchScanContentBinding extends ViewDataBinding {

    @NonNull
    public final TextView headerText;

    @NonNull
    public final IconButton leftButton;

    @NonNull
    public final IconButton centerButton;

    @NonNull
    public final IconButton rightButton;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView hintText;

    /**
     * The only view field marked nullable, so callers must check it before use.
     */
    @Nullable
    public final LayoutCommonTitleBinding titleBar;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final LinearLayout resultList;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final LinearLayout panelLeft;

    @NonNull
    public final LinearLayout panelRight;

    /**
     * Public and not final; nothing in this class assigns it, so it stays null until a subclass
     * sets it.
     */
    public MemberCenterViewModel viewModel;

    public BatchScanContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView headerText, IconButton leftButton, IconButton centerButton, IconButton rightButton,
            LinearLayout bottomBar, TextView hintText, LayoutCommonTitleBinding titleBar,
            FrameLayout previewFrame, LinearLayout resultList, FrameLayout overlayFrame,
            LinearLayout panelLeft, LinearLayout panelRight) {
        // _localFieldCount is the number of observable slots ViewDataBinding reserves for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.leftButton = leftButton;
        this.centerButton = centerButton;
        this.rightButton = rightButton;
        this.bottomBar = bottomBar;
        this.hintText = hintText;
        this.titleBar = titleBar;
        this.previewFrame = previewFrame;
        this.resultList = resultList;
        this.overlayFrame = overlayFrame;
        this.panelLeft = panelLeft;
        this.panelRight = panelRight;
    }

    /**
     * Each subclass decides how the model is stored and when its views are rebound.
     */
    public abstract void setViewModel(@Nullable MemberCenterViewModel viewModel);
}
