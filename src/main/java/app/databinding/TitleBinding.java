/*
 * Binds a screen with two buttons and an included common title whose values are all constants. A
 * full refresh turns the back button on, turns the badge and close off, and sets a fixed hint
 * string. With no variables or LiveData, only invalidateAll triggers those setters. A change
 * reported by the title binding only marks this binding pending, and every pass ends by running
 * the title's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.lanletia.barcode.scanner.R;

public class TitleBinding extends TwoTextBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    // Bit 0: title binding changed; bit 1: full refresh.
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        // Slot 0 includes the title at slot 1, and the two button ids take slots 2 and 3, so the
        // size is 4.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
        INCLUDE_LAYOUTS = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(R.id.btn_download_template, 2);
        viewIds.put(R.id.btn_choose_file, 3);
    }

    public TitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public TitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local id 0, for the title binding. Slot 3 is passed to the
        // superclass before slot 2.
        super(bindingComponent, root, 1, (TextView) bindings[3], (TextView) bindings[2], (LayoutCommonTitleBinding) bindings[1]);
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

    /**
     * Value 1 is never tested in executeBindings. It only keeps hasPendingBindings true until the
     * next pass clears it.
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Constants are pushed only on a full refresh, since nothing else can change them.
        if ((dirtyFlags & 2) != 0) {
            this.titleBinding.setShowBackButton(Boolean.TRUE);
            this.titleBinding.setShowBadge(Boolean.FALSE);
            this.titleBinding.setShowClose(Boolean.FALSE);
            this.titleBinding.setHint("文件导入");
        }
        // Runs the title's pending updates in the same pass, so the constants just set appear now.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included title also counts, since executeBindings runs it.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit. The title is invalidated separately so its own views
            // rebind too.
            this.dirtyFlags = 2;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }
}
