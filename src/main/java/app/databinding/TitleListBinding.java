/*
 * Binds a list screen made of a RecyclerView and an included common title layout, copying title
 * state from a ScanStateViewModel into the included binding. setViewModel, a change reported by
 * the title through onFieldChange, and invalidateAll each set a different bit in mDirtyFlags.
 * executeBindings pushes the model's values only for the model bit or the full-rebind bit, and it
 * always finishes by executing the title's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.title.ScanStateViewModel;
import com.lanletia.barcode.scanner.R;

public class TitleListBinding extends ContentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout contentLayout;
    public long mDirtyFlags = -1L;

    public TitleListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public TitleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the included title binding, which
        // setContainedBinding registers below. Array slot 1 holds that included binding and slot 2
        // holds the RecyclerView.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (LayoutCommonTitleBinding) bindings[1]);
        this.contentLayout = (ConstraintLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.setContainedBinding(this.includedTitle);
        this.setRootTag(root);
        this.invalidateAll();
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
        // Only local field 0, the included title, is observed, so any other id is ignored.
        return onChangeTitleInclude((LayoutCommonTitleBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData-driven expressions inside the included title observe the same
        // lifecycle as this screen.
        this.includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(ScanStateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    public final boolean onChangeTitleInclude(LayoutCommonTitleBinding title, int fieldId) {
        // A fieldId of 0 means the whole included binding changed, so bit 1 is recorded. That bit
        // on its own only makes executeBindings rerun the title's bindings; it does not cause the
        // model to be read again.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ScanStateViewModel viewModel = this.viewModel;
        boolean isShowClose = false;
        boolean isShowBadgeCount = false;
        int count = 0;
        String hint = null;
        // bit 2: view model changed, bit 4: full rebind
        long dirty = dirtyFlags & 6L;
        boolean isShowBackButton = false;
        // Example: after setViewModel the flags are 2, so dirty is 2 and the five values are read.
        // With a null model they stay false, 0 and null and are still pushed to the title.
        if (dirty != 0L && viewModel != null) {
            isShowClose = viewModel.isShowClose();
            count = viewModel.getCount();
            isShowBackButton = viewModel.isShowBackButton();
            hint = viewModel.getHint();
            isShowBadgeCount = viewModel.isShowBadge();
        }

        if (dirty != 0L) {
            this.includedTitle.setShowBackButton(isShowBackButton);
            this.includedTitle.setShowBadge(isShowBadgeCount);
            this.includedTitle.setShowClose(isShowClose);
            this.includedTitle.setHint(hint);
            this.includedTitle.setCount(count);
        }

        executeBindingsOn(this.includedTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.includedTitle.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4, not bit 2. The mask of 6 in executeBindings still treats bit 4 as a
            // reason to push every model value.
            this.mDirtyFlags = 4L;
        }

        this.includedTitle.invalidateAll();
        this.requestRebind();
    }

    static {
        // Three slots: the root at 0, the included layout_common_title at 1 inside the root
        // (layout index 0), and rvOne at 2.
        ViewDataBinding.IncludedLayouts includes = sIncludes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewsWithIds = sViewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rvOne, 2);
    }
}
