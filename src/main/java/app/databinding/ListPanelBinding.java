/*
 * Fills the included common title of a list panel from a view model. setViewModel marks the
 * binding dirty; executeBindings then reads five plain getters, pushes them to the title, and runs
 * the title's own pass. No LiveData is observed here; the only observed field is the title
 * binding. The screen therefore changes only when setViewModel or invalidateAll is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.RemoveQrViewModel;
import com.lanletia.barcode.scanner.R;

public class ListPanelBinding extends RecyclerPanelBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    // Bit 0: title binding; bit 1: view model; bit 2: full refresh.
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        // Slot 0 includes the title at slot 1 and the recycler view takes slot 2, so the size is
        // 3.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        INCLUDE_LAYOUTS = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(R.id.linksRecyclerView, 2);
    }

    public ListPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public ListPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: local id 0, for the included title binding.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (LayoutCommonTitleBinding) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTitle((LayoutCommonTitleBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(RemoveQrViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Value 2 combines with the full-refresh value 4 to form mask 6, the only mask
            // executeBindings tests.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Value 1 lies outside mask 6. A title change therefore leaves the title setters alone and
     * only marks the binding pending.
     */
    public final boolean onChangeTitle(LayoutCommonTitleBinding layoutCommonTitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean showClose;
        boolean showBackButton;
        String hint;
        int iconRes;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RemoveQrViewModel viewModel = this.viewModel;
        boolean showBackButton2 = false;
        String hint2 = null;
        boolean showClose2 = false;
        int iconRes2 = 0;
        // Getters run only for a new view model or a full refresh. A null view model leaves every
        // value false, null or 0.
        if ((dirtyFlags & 6) != 0) {
            if (viewModel != null) {
                // Getter results go to title setters as follows: getRemoved to setShowClose,
                // getCanRemove to setShowBackButton, getCanUndo to setShowBadge, getRemoveTitle to
                // setHint, and getIconRes to setCount.
                showBackButton2 = viewModel.getRemoved();
                iconRes2 = viewModel.getIconRes();
                showClose2 = viewModel.getCanRemove();
                hint2 = viewModel.getRemoveTitle();
                showBackButton = viewModel.getCanUndo();
                iconRes = iconRes2;
                hint = hint2;
                showClose = showClose2;
            } else {
                showClose = false;
                showBackButton = false;
                hint = null;
                iconRes = 0;
            }
        } else {
            showClose = false;
            showBackButton = false;
            hint = null;
            iconRes = 0;
        }
        if ((dirtyFlags & 6) != 0) {
            this.titleBinding.setShowBackButton(showClose);
            this.titleBinding.setShowBadge(showBackButton);
            this.titleBinding.setShowClose(showBackButton2);
            this.titleBinding.setHint(hint);
            this.titleBinding.setCount(iconRes);
        }
        // Applies the title's pending updates within this same pass.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 alone passes mask 6, so the next pass rereads the view model. The title is
            // invalidated too.
            this.dirtyFlags = 4;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }
}
