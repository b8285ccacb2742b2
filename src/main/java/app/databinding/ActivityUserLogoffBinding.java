/*
 * Binds the log-off layout. Construction maps the view tree into a three-slot array, keeps the
 * title binding and button, and schedules a full pass. Both setViewModel and changes to observed
 * fields set dirty bits and request a rebind. executeBindings takes a snapshot of the bits, clears
 * them, re-registers showConfirm, writes values into the included title binding, and then flushes
 * that child binding. The title binding shares this binding's lifecycle owner and counts toward
 * hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.LogoutViewModel;
import com.lanletia.barcode.scanner.R;

/**
 * Binds the log-off screen: the view model's title goes to the included title, and its
 * showConfirm LiveData shows the title's back button. Dirty bits: 1 title binding, 2 showConfirm,
 * 4 new view model, 8 full refresh.
 */
public class ActivityUserLogoffBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * It starts with every bit set, and the constructor's invalidateAll then narrows it to the
     * full-refresh bit 8.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;
    public final LayoutCommonTitleBinding titleBinding;
    public final Button logoffButton;
    public LogoutViewModel viewModel;

    static {
        // Three binding slots: 0 is the root, 1 the included title layout, and 2 the button.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        INCLUDE_LAYOUTS = includes;
        // The title layout is included under root slot 0, and its binding object lands in slot 1
        // of the mapped array.
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(com.lanletia.barcode.scanner.R.id.btn_logoff, 2);
    }

    public ActivityUserLogoffBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root into an array of 3 slots, which the other constructor then
        // reads by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public ActivityUserLogoffBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is the included title, 1 the showConfirm LiveData.
        super(bindingComponent, root, 2);
        this.titleBinding = (LayoutCommonTitleBinding) bindings[1];
        this.logoffButton = (Button) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 counts, and only for local ids 0 and 1. For example, local 1 sets bit 2
        // and local 0 sets bit 1. Any other id returns false, so no rebind is scheduled.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= localFieldId == 0 ? 1 : 2;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    public void setViewModel(LogoutViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 4 is in both masks in executeBindings, so a new view model rereads showConfirm and
        // the title. No null check is made, so a null view model clears both.
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The method returns false for every id, so a view model set through the generic variable
        // path is ignored and setViewModel has to be called directly.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LogoutViewModel viewModel = this.viewModel;
        // Mask 14: showConfirm, a new view model or a full refresh.
        if ((dirtyFlags & 14) != 0) {
            // When there is no view model, showConfirm is null. That null is registered and passed
            // on as a null back-button value.
            MutableLiveData<Boolean> showConfirm = viewModel != null ? viewModel.getShowConfirm() : null;
            // Registering under slot 1 routes later showConfirm changes to bit 2 through
            // onFieldChange.
            updateLiveDataRegistration(1, showConfirm);
            this.titleBinding.setShowBackButton(showConfirm != null ? showConfirm.getValue() : null);
        }
        // Mask 12 covers only a new view model or a full refresh. The title is read with a plain
        // getter, so a changed title reaches the view only after setViewModel or invalidateAll.
        if ((dirtyFlags & 12) != 0) {
            this.titleBinding.setShowBadge(Boolean.FALSE);
            this.titleBinding.setShowClose(Boolean.FALSE);
            this.titleBinding.setHint(viewModel != null ? viewModel.getTitle() : null);
        }
        // This runs on every pass, so pending changes inside the title binding are applied even
        // when no bit of this binding was set.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.titleBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces the whole value rather than or-ing into it, and bit 8 lies
            // in both masks, so the next pass rewrites every title value.
            this.dirtyFlags = 8;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }
}
