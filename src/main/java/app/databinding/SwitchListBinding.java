/*
 * Binds a layout holding a RecyclerView, a LinearLayout of four text views, a Switch and an
 * included common-title binding. Of these, only the included title receives data: the
 * BatchDrawViewModel's hint, count and three toggles. Four dirty bits drive the rebind: 0x1 when
 * the hint LiveData changes, 0x2 when the included binding reports a change, 0x4 from setViewModel
 * and 0x8 from invalidateAll. executeBindings reads and clears them under the lock, recomputes
 * only what the set bits select, then runs the included binding's own pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BatchDrawViewModel;
import com.lanletia.barcode.scanner.R;

public class SwitchListBinding extends SwitchListBindingBase {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdToLayoutIndex;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        // Nine slots in all; slot 1 holds the included layout_common_title, which mapBindings
        // returns as a LayoutCommonTitleBinding rather than a plain view.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"},
                new int[]{1},
                new int[]{R.layout.layout_common_title});

        SparseIntArray sparseArray = new SparseIntArray();
        viewIdToLayoutIndex = sparseArray;
        sparseArray.put(R.id.historyRecyclerView, 2);
        sparseArray.put(R.id.autoScrollPanel, 3);
        sparseArray.put(R.id.btnAutoScrollStartStop, 4);
        sparseArray.put(R.id.btnAutoScrollSlow, 5);
        sparseArray.put(R.id.btnAutoScrollNormal, 6);
        sparseArray.put(R.id.btnAutoScrollFast, 7);
        sparseArray.put(R.id.switchAutoScrollLoop, 8);
    }

    public SwitchListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                includedLayouts, viewIdToLayoutIndex));
    }

    public SwitchListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: onFieldChange maps slot 0 to a LiveData and slot 1 to the included
        // binding.
        super(bindingComponent, root, 2, (LinearLayout) bindings[3],
                (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[5],
                (TextView) bindings[4], (RecyclerView) bindings[2],
                (Switch) bindings[8], (LayoutCommonTitleBinding) bindings[1]);
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        // Makes the included binding's rebind requests go through this binding.
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        invalidateAll();
        return;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleModel((androidx.lifecycle.MutableLiveData) object,
                        fieldId);
            case 1:
                return onChangeTitleBindingModel((LayoutCommonTitleBinding) object,
                        fieldId);
            default:
                return false;
        }
    }


    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so the included binding shares the same lifecycle owner for any LiveData it
        // observes.
        this.titleBinding.setLifecycleOwner(owner);
        return;
    }


    @Override
    public void setViewModel(BatchDrawViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // Notifies property id 9 to this binding's observers before scheduling the rebind that
        // reads the new model.
        notifyPropertyChanged(9);
        super.requestRebind();
        return;
    }


    public final boolean onChangeTitleBindingModel(LayoutCommonTitleBinding title, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // Bit 0x2 is outside both masks in executeBindings, so it marks the binding
                // pending without changing which values are pushed.
                this.dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }


    public final boolean onChangeTitleModel(androidx.lifecycle.MutableLiveData<String> data, int flag) {
        if (flag == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long flags;
        boolean showBack = false;
        String hint = null;

        LiveData<String> hintData = null;

        boolean showBadge = false;
        boolean showClose = false;
        int count = 0;

        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BatchDrawViewModel model = this.viewModel;

        // 0xd covers the hint LiveData (0x1), a new view model (0x4) and a full invalidation
        // (0x8). Example: only the hint changes, so flags is 0x1; this block runs, the 0xc block
        // is skipped, and only setHint is called.
        if ((flags & 0xd) != 0) {
            if (model != null) {
                hintData = model.getHint();
            }
            // Registers slot 0 on the current LiveData; with a null model this passes null and
            // drops the old observer.
            updateLiveDataRegistration(0, hintData);
            if (hintData != null) {
                hint = (String) hintData.getValue();
            }
        }

        // The plain getters are read only on a model change or a full invalidation; with a null
        // model the defaults false and 0 are pushed instead.
        if ((flags & 0xc) != 0 && model != null) {
            showBadge = model.getShowBadge();
            showClose = model.getShowClose();
            count = model.getCount();
            showBack = model.getShowBackButton();
        }

        if ((flags & 0xc) != 0) {
            this.titleBinding.setShowBackButton(showBack);
            this.titleBinding.setShowBadge(showBadge);
            this.titleBinding.setShowClose(showClose);
            this.titleBinding.setCount(count);
        }

        if ((flags & 0xd) != 0) {
            this.titleBinding.setHint(hint);
        }
        // Runs the included binding's pass right away, so the title values set above are applied
        // in this same pass.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
        return;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // A pending change in the included title also counts as pending here.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone selects every block, because both masks include it.
            this.dirtyFlags = 0x8;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
        return;
    }
}
