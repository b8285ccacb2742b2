/*
 * Binds a text-entry screen made of an edit field, a text view and an included common-title
 * layout. The constructor maps views by id and include slot, attaches the title binding and
 * invalidates everything. executeBindings then pushes fixed title flags and literal subtitle and
 * hint text into the included binding and runs it. Only the full-refresh bit triggers those
 * writes; a change reported by the title binding merely marks this binding dirty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.BR;
import com.lanletia.barcode.scanner.R;

/**
 编辑文本视图绑定实现类
 */
public class EditTextBinding extends AbstractEditTextBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public long mDirtyFlags = -1L;

    static {
        // Size 4 matches the count given to mapBindings; the include sits under the root (index 0)
        // and fills slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_common_title"},
                new int[] {1}, new int[] {R.layout.layout_common_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_layout, 2);
        sViewsWithIds.put(R.id.input_text, 3);
    }

    public EditTextBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public EditTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (app.databinding.LayoutCommonTitleBinding) bindings[1]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches the included title to this binding, so the parent drives its rebinding through
        // executeBindingsOn.
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; bit 0x1 is set only by title changes.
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
        // Also pending while the included title still has unapplied values.
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
     * Any BR._all notification from the title sets bit 0x1 and is reported as handled; other field
     * ids are ignored.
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
        // Runs only after invalidateAll, so these fixed values are written once per full refresh
        // and not on title-only changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.commonTitle.setShowBackButton(true);
            this.commonTitle.setShowBadge(false);
            this.commonTitle.setShowClose(true);
            this.commonTitle.setSubtitle("完成");
            this.commonTitle.setHint("文本录入");
        }
        // Must come after the setters above so the title applies the new values in this same pass.
        executeBindingsOn(commonTitle);
    }
}
