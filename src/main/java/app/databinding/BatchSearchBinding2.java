/*
 * Binds the batch search layout without any expressions: the static table gives six id'd views
 * fixed slots in the array that mapBindings fills, the root ConstraintLayout takes slot 0, and the
 * second constructor hands the slots to the superclass fields. mDirtyFlags only records whether a
 * rebind is pending: invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports it. setViewModel only stores the view model, and setVariable returns false for every id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.batch.BatchSearchViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;

public class BatchSearchBinding2 extends BatchSearchBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the slot where mapBindings stores the view with that id; slot 0 is kept
        // for the root.
        sViewsWithIds.put(R.id.scanned_container, 1);
        sViewsWithIds.put(R.id.clear_input, 2);
        sViewsWithIds.put(R.id.history_search, 3);
        sViewsWithIds.put(R.id.save, 4);
        sViewsWithIds.put(R.id.apply, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }
    public final ConstraintLayout mboundView0;

    public BatchSearchBinding2(DataBindingComponent bindingComponent, View root) {
        // 7 is the array size: the root plus the six id'd views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public BatchSearchBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slot 5 goes first; the 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (PluginEditText) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[6]
            , (ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with the full-rebind bit and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(BatchSearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // 0x2L requests a full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
