/*
 * Abstract base for a dialog binding with a recycler view and an included common title. It stores
 * both and declares setViewModel; the viewModel field is left null by this constructor until an
 * implementation assigns it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.confirm.ConfirmViewModel;

public abstract class RecyclerDialogBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public ConfirmViewModel viewModel;
    public final LayoutCommonTitleBinding titleBinding;

    public RecyclerDialogBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView2, LayoutCommonTitleBinding layoutCommonTitleBinding) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView2;
        this.titleBinding = layoutCommonTitleBinding;
    }

    public abstract void setViewModel(ConfirmViewModel viewModel);
}
