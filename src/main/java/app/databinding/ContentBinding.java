/*
 * Holds the home list screen's view references (the list and an included title binding) plus a
 * view model field that a concrete subclass sets through setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.title.ScanStateViewModel;

/**
 * View references for the home list screen; the subclass binds the title from viewModel.
 */
public abstract class ContentBinding extends ViewDataBinding {
    public final RecyclerView rvHome;
    public final LayoutCommonTitleBinding includedTitle;
    public ScanStateViewModel viewModel;

    /**
     * localFieldCount is handed unchanged to ViewDataBinding, which sizes its observed-field
     * tracking by it.
     */
    public ContentBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView rvHome, LayoutCommonTitleBinding includedTitle) {
        super(bindingComponent, root, localFieldCount);
        this.rvHome = rvHome;
        this.includedTitle = includedTitle;
    }

    public abstract void setViewModel(ScanStateViewModel viewModel);
}
