/*
 * Binds a web page screen with a progress bar, a WebView and an included common-title layout. The
 * constructor maps views by id and include slot, attaches the title binding and invalidates
 * everything. On a full refresh only, executeBindings shows the title's back button and hides its
 * badge and close button, then runs the title's own bindings. Nothing here reads a model, and the
 * web view and progress bar are only exposed for callers to drive.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.BR;
import com.lanletia.barcode.scanner.R;

/**
 进度网页视图绑定实现类
 */
public class ProgressWebBinding extends WebViewBaseBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public long mDirtyFlags = -1L;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_common_title"},
                new int[] {1}, new int[] {R.layout.layout_common_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.web_progress, 2);
        sViewsWithIds.put(R.id.page_web, 3);
    }

    public ProgressWebBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ProgressWebBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super arguments are the progress bar from slot 2 (R.id.web_progress), the title
        // binding from slot 1 and the WebView from slot 3 (R.id.page_web).
        super(bindingComponent, root, 1
                , (android.widget.ProgressBar) bindings[2]
                , (app.databinding.LayoutCommonTitleBinding) bindings[1]
                , (android.webkit.WebView) bindings[3]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh; bit 0x1 is set only by title changes.
                mDirtyFlags = 0x2L;
        }
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title observes LiveData under the same owner as this binding.
        commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonTitle((app.databinding.LayoutCommonTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all from the title is handled, setting bit 0x1; that bit causes no writes in
     * executeBindings beyond running the title.
     */
    public final boolean onChangeCommonTitle(app.databinding.LayoutCommonTitleBinding CommonTitle, int fieldId) {
        if (fieldId == BR._all) {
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
        // Unlike the text-entry binding, close is hidden here and no subtitle or hint is written.
        if ((dirtyFlags & 0x2L) != 0) {
            this.commonTitle.setShowBackButton(true);
            this.commonTitle.setShowBadge(false);
            this.commonTitle.setShowClose(false);
        }
        // Runs on every pass, including title-only changes, so pending title values are applied.
        executeBindingsOn(commonTitle);
    }
}
