/*
 * Binds a dialog's included common title to a view model. The view model supplies the back-button
 * flag and the hint, and a LiveData from it drives the close flag. A full refresh also turns the
 * badge off and sets a constant subtitle. setViewModel and the observers set bits in dirtyFlags;
 * executeBindings consumes them and then runs the title binding's own pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.confirm.ConfirmViewModel;
import com.lanletia.barcode.scanner.R;

public class DialogConfirmBinding extends RecyclerDialogBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    // Bit 0: confirm-enabled LiveData; bit 1: title binding; bit 2: view model; bit 3: full refresh.
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        // Slot 0 includes the title at slot 1 and the recycler view takes slot 2, giving a size of
        // 3.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        INCLUDE_LAYOUTS = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(R.id.linksRecyclerView, 2);
    }

    public DialogConfirmBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public DialogConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local id 0 is the confirm-enabled LiveData and local id 1 is the
        // included title binding.
        super(bindingComponent, root, 2, (RecyclerView) bindings[2], (LayoutCommonTitleBinding) bindings[1]);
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
        if (localFieldId == 0) {
            return onChangeConfirmEnabled((MutableLiveData) object, fieldId);
        }
        if (localFieldId != 1) {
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
    public void setViewModel(ConfirmViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Value 4 is part of both masks used in executeBindings, 13 and 12, so a new view
            // model refreshes all view-model-driven values.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Value 2 is outside masks 13, 12 and 8. A title change therefore only marks the binding
     * pending; the title's own pass still runs at the end of executeBindings.
     */
    public final boolean onChangeTitle(LayoutCommonTitleBinding layoutCommonTitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Value 1 reruns the mask-13 block, so setShowClose receives the new LiveData value.
     */
    public final boolean onChangeConfirmEnabled(MutableLiveData<Boolean> confirmEnabled, int fieldId) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConfirmViewModel viewModel = this.viewModel;
        boolean showBackButton = false;
        String hint = null;
        Boolean showClose;
        // 13 = 8 + 4 + 1. A full refresh, a new view model or a new LiveData value each re-read
        // the LiveData and re-register local field 0 on the current source.
        if ((dirtyFlags & 13) != 0) {
            LiveData confirmEnabled = viewModel != null ? viewModel.getConfirmEnabled() : null;
            updateLiveDataRegistration(0, confirmEnabled);
            // The Boolean is not passed through safeUnbox, so a null value reaches setShowClose as
            // null rather than false.
            showClose = confirmEnabled != null ? (Boolean) confirmEnabled.getValue() : null;
            // The plain getters are read only for a full refresh or a new view model. Otherwise
            // they keep false and null, and the mask-12 setters below are skipped as well.
            if ((dirtyFlags & 12) != 0 && viewModel != null) {
                showBackButton = viewModel.getShowBackButton();
                hint = viewModel.getHint();
            }
        } else {
            showClose = null;
        }
        if ((12 & dirtyFlags) != 0) {
            this.titleBinding.setShowBackButton(showBackButton);
            this.titleBinding.setHint(hint);
        }
        // Constants are applied only on a full refresh, since nothing else can change them.
        if ((dirtyFlags & 8) != 0) {
            this.titleBinding.setShowBadge(Boolean.FALSE);
            this.titleBinding.setSubtitle("确定");
        }
        if ((dirtyFlags & 13) != 0) {
            this.titleBinding.setShowClose(showClose);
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
            // 8 alone triggers all three blocks, since each mask includes it. The title is
            // invalidated too.
            this.dirtyFlags = 8;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }
}
