/*
 * Connects the new batch file screen's layout to a BatchNewFileViewModel, and the title hint it
 * pushes into the included common title binding is the only value taken from that model. The
 * second constructor unpacks a 22-slot view array into the base class, and then invalidateAll runs
 * so that the first executeBindings sets every fixed title flag. setViewModel and change reports
 * from the title child only OR bits into dirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the lock before it touches any view, and it always finishes by
 * flushing the title child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.view.PluginEditText;

import app.batch.BatchNewFileViewModel;

/**
 * New batch file screen binding; the view model's title goes to the included title, which is
 * the only observed field.
 */
public class ActivityBatchNewfileBinding extends ScanSettingsBaseBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    /**
     * Maps view ids to slot numbers in the mapped array. The constructor's casts read these same
     * slot numbers, so a slot changed here must also be changed in the cast list.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    // Bit 0: title binding changed; bit 1: new view model; bit 2: full refresh.
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        // 22 binding slots: 0 is the root, 1 the included title layout, and 2 to 21 the views
        // found by id.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(22);
        INCLUDE_LAYOUTS = includes;
        // Root slot 0 holds one include: layout_common_title is placed in slot 1 and arrives as
        // the LayoutCommonTitleBinding that the constructor casts from bindings[1].
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(com.lanletia.barcode.scanner.R.id.et_filename_input, 2);
        viewIds.put(com.lanletia.barcode.scanner.R.id.img_selected1, 3);
        viewIds.put(com.lanletia.barcode.scanner.R.id.img_selected2, 4);
        viewIds.put(com.lanletia.barcode.scanner.R.id.img_selected3, 5);
        viewIds.put(com.lanletia.barcode.scanner.R.id.img_selected4, 6);
        viewIds.put(com.lanletia.barcode.scanner.R.id.iv_delete, 7);
        viewIds.put(com.lanletia.barcode.scanner.R.id.img_arrow, 8);
        viewIds.put(com.lanletia.barcode.scanner.R.id.img_cell_top, 9);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_scanmode1, 10);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_scanmode2, 11);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_scanmode3, 12);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_scanmode4, 13);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_limit_scantype, 14);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_limit_scanformat, 15);
        viewIds.put(com.lanletia.barcode.scanner.R.id.layout_logo, 16);
        viewIds.put(com.lanletia.barcode.scanner.R.id.tv_filename_title, 17);
        viewIds.put(com.lanletia.barcode.scanner.R.id.tv_limit_scantype, 18);
        viewIds.put(com.lanletia.barcode.scanner.R.id.tv_code_format, 19);
        viewIds.put(com.lanletia.barcode.scanner.R.id.tv_limit_count, 20);
        viewIds.put(com.lanletia.barcode.scanner.R.id.subLimitTitle, 21);
    }

    public ActivityBatchNewfileBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and returns the 22-slot array that the other constructor
        // unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public ActivityBatchNewfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the number of observed local fields. onFieldChange treats local
        // field 0 as the title child.
        super(bindingComponent, root, 1, (PluginEditText) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (LinearLayout) bindings[10], (LinearLayout) bindings[11], (LinearLayout) bindings[12], (LinearLayout) bindings[13], (LinearLayout) bindings[14], (LinearLayout) bindings[15], (LinearLayout) bindings[16], (TextView) bindings[17], (TextView) bindings[18], (TextView) bindings[19], (TextView) bindings[20], (TextView) bindings[21], (LayoutCommonTitleBinding) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        // Replaces the -1 from the field initializer with the full-refresh bit alone and schedules
        // the first pass, which applies the fixed title flags.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any local field other than 0 is ignored and reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTitle((LayoutCommonTitleBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included title gets the same lifecycle owner, so any LiveData it observes follows
        // this screen's lifecycle.
        this.commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    public final boolean onChangeTitle(LayoutCommonTitleBinding layoutCommonTitleBinding, int fieldId) {
        // Only field id 0 sets bit 0. Any other id leaves dirtyFlags unchanged and returns false.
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
        // Reading and clearing under the lock means a bit set by another thread while the views
        // below are updated stays for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 6 is a new view model (2) or a full refresh (4). Bit 0 alone just leads to the
        // child flush below.
        if ((dirtyFlags & 6) != 0) {
            this.commonTitle.setShowBackButton(Boolean.TRUE);
            this.commonTitle.setShowBadge(Boolean.FALSE);
            this.commonTitle.setShowClose(Boolean.FALSE);
            // A null view model gives a null hint and does not fail. For example,
            // setViewModel(null) sets bit 2, this block runs, and the title hint is cleared.
            this.commonTitle.setHint(this.viewModel != null ? this.viewModel.getTitle() : null);
        }
        // Runs on every pass, so a title-only change (bit 0) is still applied even though the
        // block above is skipped.
        ViewDataBinding.executeBindingsOn(this.commonTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either this binding or the included title counts as pending.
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
    public void setViewModel(BatchNewFileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The field is written before the bit is set, so the pass scheduled by requestRebind
            // reads the new model.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always returns false, so the view model can only be set through setViewModel.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with the full-refresh bit instead of ORing it in. The title
            // child is invalidated as well, so both rebind fully on the next pass.
            this.dirtyFlags = 4;
        }
        this.commonTitle.invalidateAll();
        requestRebind();
    }
}
