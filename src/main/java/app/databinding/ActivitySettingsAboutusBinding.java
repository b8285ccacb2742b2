/*
 * Binds the about screen, which has no variables of its own. The included common title is the only
 * part it updates, and it always gets the same back button, badge, close and hint values. The
 * constructor maps six slots, passes the views to the base class and calls invalidateAll, so the
 * first executeBindings applies those fixed values. Later passes caused by title changes skip them
 * and only flush the child binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.lanletia.barcode.scanner.R;

/**
 * About screen binding with fixed title values and no variables of its own; only the included title binding is
 * observed.
 */
public class ActivitySettingsAboutusBinding extends AbstractIconBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    /**
     * Maps view ids to slots 2 to 5. The constructor's casts must use the same numbers.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    // Bit 0: title binding changed; bit 1: full refresh.
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        // Six binding slots: 0 is the root, 1 the included title layout, and 2 to 5 the views
        // found by id.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(6);
        INCLUDE_LAYOUTS = includes;
        // Slot 1 receives the layout_common_title include, which the constructor casts to
        // LayoutCommonTitleBinding.
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(com.lanletia.barcode.scanner.R.id.ivLogo, 2);
        viewIds.put(com.lanletia.barcode.scanner.R.id.tv_current_version, 3);
        viewIds.put(com.lanletia.barcode.scanner.R.id.user_agreement, 4);
        viewIds.put(com.lanletia.barcode.scanner.R.id.user_privacy, 5);
    }

    public ActivitySettingsAboutusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public ActivitySettingsAboutusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. onFieldChange expects the title child at
        // local field 0.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (LayoutCommonTitleBinding) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        // Replaces the -1 from the field initializer with the full-refresh bit (2) and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field other than 0 reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTitle((LayoutCommonTitleBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onChangeTitle(LayoutCommonTitleBinding layoutCommonTitleBinding, int fieldId) {
        // Only field id 0 sets bit 0. executeBindings tests only bit 1, so bit 0 leads to nothing
        // but the child flush.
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
        // Reading and clearing under the lock keeps a bit set during the updates below for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title values never change, so only a full refresh from invalidateAll applies them.
        if ((dirtyFlags & 2) != 0) {
            this.commonTitle.setShowBackButton(Boolean.TRUE);
            this.commonTitle.setShowBadge(Boolean.FALSE);
            this.commonTitle.setShowClose(Boolean.FALSE);
            // The hint is a fixed literal, not a resource or a model value.
            this.commonTitle.setHint("关于我们");
        }
        // Runs on every pass, so changes inside the title child are applied even when the block
        // above is skipped.
        ViewDataBinding.executeBindingsOn(this.commonTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The binding has no variables, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with the full-refresh bit, and invalidates the title child too,
            // so both rebind fully on the next pass.
            this.dirtyFlags = 2;
        }
        this.commonTitle.invalidateAll();
        requestRebind();
    }
}
