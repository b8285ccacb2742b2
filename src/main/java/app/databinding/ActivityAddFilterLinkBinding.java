/*
 * Pushes a QrCodeViewModel's values into an add-link screen made of an input, a scan button, a
 * delete text and an included common title. Observers and setViewModel record changes as dirty
 * bits under the binding's lock. The data binding runtime later calls executeBindings, which
 * snapshots the bits, runs only the blocks whose mask they hit, and then flushes the title
 * binding. LiveData is observed through the owner given to setLifecycleOwner, which the title
 * shares.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.QrCodeViewModel;
import com.lanletia.barcode.scanner.R;

/**
 * Binds the add-link screen: the view model's urlHint LiveData goes to the included title's hint
 * and its save text to the title's subtitle; its result fills the input. Dirty bits: 1 title binding,
 * 2 urlHint, 4 new view model, 8 full refresh, 16 result.
 */
public class ActivityAddFilterLinkBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * Starts at -1, all bits set, until the constructor's invalidateAll replaces it with the
     * full-refresh bit alone.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;
    public final LayoutCommonTitleBinding commonTitle;
    public final EditText urlInput;
    public final ImageView scanButton;
    public final TextView deleteButton;
    /**
     * Read fresh on each executeBindings. When it is null, the hint, input text and subtitle
     * become null and both title flags false.
     */
    public QrCodeViewModel viewModel;

    static {
        // Five binding slots: 0 is the root, 1 the included title layout, and 2 to 4 the views
        // found by id.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
        INCLUDE_LAYOUTS = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(com.lanletia.barcode.scanner.R.id.et_links, 2);
        viewIds.put(com.lanletia.barcode.scanner.R.id.btn_scan, 3);
        viewIds.put(com.lanletia.barcode.scanner.R.id.delete_tv, 4);
    }

    public ActivityAddFilterLinkBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and fills a five-slot array using the include and id
        // tables above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public ActivityAddFilterLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is the included title, 1 the urlHint LiveData, 2 the result LiveData.
        super(bindingComponent, root, 3);
        this.commonTitle = (LayoutCommonTitleBinding) bindings[1];
        this.urlInput = (EditText) bindings[2];
        this.scanButton = (ImageView) bindings[3];
        this.deleteButton = (TextView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        // Leaves only bit 8 set, so the first pass fills every value.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a value change, counts. Local ids 0 to 2 then map to their own bits.
        if (fieldId != 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // For example, a new urlHint value arrives as local 1 and sets bit 2. That bit hits
            // mask 14 only, so the next pass re-reads just the hint.
            this.dirtyFlags |= localFieldId == 0 ? 1 : localFieldId == 1 ? 2 : 16;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title gets the same owner, so its LiveData observers follow this screen's lifecycle.
        this.commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    public void setViewModel(QrCodeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is in masks 14, 28 and 12, so the next pass re-reads every value from the new
            // model.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by observers while this pass runs
            // survive to the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        QrCodeViewModel viewModel = this.viewModel;
        // Mask 14: urlHint, a new view model or a full refresh.
        if ((dirtyFlags & 14) != 0) {
            MutableLiveData<String> urlHint = viewModel != null ? viewModel.getUrlHint() : null;
            // With no model, null is registered, so slot 1 stops observing any LiveData.
            updateLiveDataRegistration(1, urlHint);
            this.commonTitle.setHint(urlHint != null ? urlHint.getValue() : null);
        }
        // Mask 28: result, a new view model or a full refresh.
        if ((dirtyFlags & 28) != 0) {
            MutableLiveData<String> result = viewModel != null ? viewModel.getResult() : null;
            updateLiveDataRegistration(2, result);
            TextViewBindingAdapter.setText(this.urlInput, result != null ? result.getValue() : null);
        }
        // These values come from plain getters, not LiveData. Later changes reach the title only
        // through setViewModel or invalidateAll.
        if ((dirtyFlags & 12) != 0) {
            this.commonTitle.setShowBackButton(viewModel != null && viewModel.getCanEdit());
            this.commonTitle.setShowBadge(Boolean.FALSE);
            this.commonTitle.setShowClose(viewModel != null && viewModel.getCanSave());
            this.commonTitle.setSubtitle(viewModel != null ? viewModel.getSaveText() : null);
        }
        // Runs on every pass, even one caused only by bit 1, so the title applies its own pending
        // changes.
        ViewDataBinding.executeBindingsOn(this.commonTitle);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included title has unapplied changes.
        return this.commonTitle.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 8. Every mask includes 8, so no value is skipped.
            this.dirtyFlags = 8;
        }
        // The title is invalidated as well, so its own values are reapplied on the same rebind.
        this.commonTitle.invalidateAll();
        requestRebind();
    }
}
