/*
 * Binds a web page layout of a button, a progress bar, a WebView and an included common title. The
 * title is the only observable slot, and its changes reach onChangeTitle, while invalidateAll
 * leads to a pass that sets the title to show the back button and hide the badge and close button.
 * executeBindings always flushes the title binding afterwards, and invalidateAll,
 * hasPendingBindings and setLifecycleOwner each reach into the title too.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class WebPageBinding extends WebViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 5 slots: root at 0, the included title at 1 and three id'd views at 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits in the root, slot 0, and its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_common_title"},
            new int[] {1},
            new int[] {com.lanletia.barcode.scanner.R.layout.layout_common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.progress, 2);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.web_view, 3);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.button, 4);
    }
    public final ConstraintLayout mboundView0;

    public WebPageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public WebPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot, the title; arguments follow the superclass parameter order.
        super(bindingComponent, root, 1
            , (Button) bindings[4]
            , (ProgressBar) bindings[2]
            , (LayoutCommonTitleBinding) bindings[1]
            , (WebView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the title binding as contained in this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.titleInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The title keeps its own dirty state, so it needs its own invalidation.
        titleInclude.invalidateAll();
        requestRebind();
    }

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
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((LayoutCommonTitleBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitle(LayoutCommonTitleBinding Title, int fieldId) {
        // 0: any property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The constant title settings are applied only on a full rebind; a title change alone
        // (0x1) skips them and only flushes the title.
        if ((dirtyFlags & 0x2L) != 0) {
                    this.titleInclude.setShowBackButton(true);
                    this.titleInclude.setShowBadge(false);
                    this.titleInclude.setShowClose(false);
        }
        // Runs the title's pending pass after the setters so it shows them in this pass.
        executeBindingsOn(titleInclude);
    }
    // 0x1L: included title changed, 0x2L: full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
