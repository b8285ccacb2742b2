/*
 * Binds a dialog layout with cancel and ok buttons, a divider and an included common title. On a
 * full invalidate it pushes fixed visibility flags to the title: back button shown, badge and
 * close hidden. The title's hint comes from mTitle, which is read at the start of each
 * executeBindings pass. The title binding's pending work is run at the end of every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class BottomButtonsBindingImpl extends app.databinding.DialogActionBinding {

    /**
     * Five slots in all: the root at 0, the included title at 1, and the three id-only views at 2
     * to 4.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            0, 
            new String[] {"layout_common_title"},
            new int[] {1},
            new int[] {com.lanletia.barcode.scanner.R.layout.layout_common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.divider, 2);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.cancel_button, 3);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.ok_button, 4);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BottomButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public BottomButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, handled by onChangeTitleModel; the slot order of the casts must
        // match sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (app.databinding.LayoutCommonTitleBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the title as a child binding so that it is treated as part of this one.
        setContainedBinding(this.layoutCommonTitle);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, which both blocks in executeBindings test, so a full invalidate resends
     * the constant flags and the hint.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        layoutCommonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutCommonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Rejects every variable id, so nothing set through this method reaches mTitle.
     */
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
    public final boolean onChangeTitleModel(app.databinding.LayoutCommonTitleBinding titleModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutCommonTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * mTitle is copied once after the flags are cleared, so the whole pass uses one value.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleModelHint = mTitle;

        // These flags are constants and are sent only on a full invalidate. A later call to the
        // title's setters from elsewhere stays in effect until the next invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

                this.layoutCommonTitle.setShowBackButton(java.lang.Boolean.TRUE);
                this.layoutCommonTitle.setShowBadge(java.lang.Boolean.FALSE);
                this.layoutCommonTitle.setShowClose(java.lang.Boolean.FALSE);
        }
        // 0x6 covers the invalidate bit 0x4 and bit 0x2; a null mTitle is passed straight to
        // setHint.
        if ((dirtyFlags & 0x6L) != 0) {

                this.layoutCommonTitle.setHint(titleModelHint);
        }
        ViewDataBinding.executeBindingsOn(layoutCommonTitle);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
