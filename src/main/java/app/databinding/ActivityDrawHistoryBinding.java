/*
 * Pushes a DrawHistoryViewModel's title, icon and two flags into the included common title of a
 * screen that also holds a search input and a list. setViewModel and invalidateAll record dirty
 * bits under the binding's lock. executeBindings later snapshots them, rewrites the title values
 * when a new model or full refresh is pending, and always flushes the title binding. No LiveData
 * is observed; the only watched field is the title binding itself, and the search input and list
 * are exposed without being bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.history.DrawHistoryViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;

/**
 * Binds the generated-code history screen: the view model's title, icon and flags go to the
 * included title. Dirty bits: 1 title binding, 4 new view model, 8 full refresh.
 */
public class ActivityDrawHistoryBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * Starts at -1 until the constructor's invalidateAll replaces it with bit 8 alone.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;
    public final LayoutCommonTitleBinding titleBar;
    public final PluginEditText searchEdit;
    public final RecyclerView recyclerView;
    /**
     * When null, executeBindings hides the back button and badge and passes a null hint and a
     * count of 0.
     */
    public DrawHistoryViewModel viewModel;
    public Object listener;

    static {
        // Four binding slots: 0 is the root, 1 the included title layout, and 2 and 3 the views
        // found by id.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
        INCLUDE_LAYOUTS = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{1}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(com.lanletia.barcode.scanner.R.id.et_search_input, 2);
        viewIds.put(com.lanletia.barcode.scanner.R.id.historyRecyclerView, 3);
    }

    public ActivityDrawHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and fills a four-slot array using the include and id
        // tables above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public ActivityDrawHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is the included title.
        super(bindingComponent, root, 1);
        this.titleBar = (LayoutCommonTitleBinding) bindings[1];
        this.searchEdit = (PluginEditText) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Leaves only bit 8 set, so the first pass fills every title value.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A title change with fieldId 0 sets bit 1, which mask 12 leaves out. It only leads to a
        // pass whose final flush applies the title's own changes.
        if (fieldId != 0 || localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title gets the same owner, so its observers follow this screen's lifecycle.
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    public void setViewModel(DrawHistoryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 hits mask 12, so the next pass re-reads every title value from the new model.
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
            // Snapshot and clear under the lock, so bits set while this pass runs survive to the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DrawHistoryViewModel viewModel = this.viewModel;
        // Mask 12: a new view model or a full refresh.
        if ((dirtyFlags & 12) != 0) {
            // These values come from plain getters, so later changes reach the title only through
            // setViewModel or invalidateAll.
            this.titleBar.setShowBackButton(viewModel != null && viewModel.getEditable());
            this.titleBar.setShowBadge(viewModel != null && viewModel.getVisible());
            this.titleBar.setShowClose(Boolean.FALSE);
            this.titleBar.setHint(viewModel != null ? viewModel.getTitle() : null);
            this.titleBar.setCount(viewModel != null ? viewModel.getIconResId() : 0);
        }
        // Runs on every pass, so pending changes inside the title are applied even when this
        // binding has none.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included title has unapplied changes.
        return this.titleBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 8. Mask 12 includes 8, so all title values are
            // rewritten.
            this.dirtyFlags = 8;
        }
        // The title is invalidated too, so its own values are reapplied on the same rebind.
        this.titleBar.invalidateAll();
        requestRebind();
    }
}
