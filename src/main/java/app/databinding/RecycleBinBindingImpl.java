/*
 * Maps a recycle bin layout into RecycleBinBinding and drives its included common title from the
 * view model. setViewModel sets bit 0x2 and invalidateAll sets bit 0x4. Either bit makes
 * executeBindings read five plain getters and pass them to the title's setters. The pass then runs
 * the title's own pending work. Bit 0x1, from the title's field change, is not part of the 0x6
 * mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class RecycleBinBindingImpl extends app.databinding.RecycleBinBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: the root at 0, the included title at 1, and the id-only views at 2 to
        // 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(
            0, 
            new String[] {"layout_common_title"},
            new int[] {1},
            new int[] {com.lanletia.barcode.scanner.R.layout.layout_common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.label_layout, 2);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.title_one, 3);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.title_two, 4);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.title_three, 5);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_middle_top, 6);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.footer_label, 7);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.type_text, 8);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.value_text, 9);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.title_text, 10);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.subtitle_text, 11);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.count_text, 12);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RecycleBinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public RecycleBinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, handled by onChangeTitleModel. A view whose type differs from its
        // cast throws ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (app.databinding.LayoutCommonTitleBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the title as a child binding so that it is treated as part of this one.
        setContainedBinding(this.titleInclude);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is inside the 0x6 mask, so a full invalidate resends all five title values; the
     * title is also invalidated.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        titleInclude.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if own bits are set or the title has pending work; the lock is held only while
     * reading own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleModel((app.databinding.LayoutCommonTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 when fieldId is 0. Because executeBindings tests only 0x6, this bit alone does
     * not resend the title values.
     */
    public final boolean onChangeTitleModel(app.databinding.LayoutCommonTitleBinding titleModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwarded so that the title binding observes under the same lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(com.lanletia.barcode.scanner.activity.recycle.RecycleBinViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * The flags are copied and cleared under the lock, so a setViewModel call during the pass sets
     * bit 0x2 again for the next pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanletia.barcode.scanner.activity.recycle.RecycleBinViewModel viewModel = mViewModel;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelClearLabel = null;
        boolean viewModelEditable = false;
        boolean viewModelInSelection = false;
        boolean viewModelSelectable = false;

        // With a null view model the booleans stay false and the strings null, so the back button,
        // badge and subtitle view are hidden and both texts are cleared.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.inSelection
                    viewModelInSelection = viewModel.getInSelection();
                    // read viewModel.clearLabel
                    viewModelClearLabel = viewModel.getClearLabel();
                    // read viewModel.editable
                    viewModelEditable = viewModel.getEditable();
                    // read viewModel.selectable
                    viewModelSelectable = viewModel.getSelectable();
                }
        }
        // selectable drives the back button, inSelection the badge, editable the close flag,
        // clearLabel the subtitle and title the hint. The booleans are primitives, so they arrive
        // boxed and never null.
        if ((dirtyFlags & 0x6L) != 0) {

                this.titleInclude.setShowBackButton(viewModelSelectable);
                this.titleInclude.setShowBadge(viewModelInSelection);
                this.titleInclude.setShowClose(viewModelEditable);
                this.titleInclude.setSubtitle(viewModelClearLabel);
                this.titleInclude.setHint(viewModelTitle);
        }
        // Runs the title binding's pending work now, so the setters above take effect in this same
        // pass.
        ViewDataBinding.executeBindingsOn(titleInclude);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
