/*
 * Binding for one batch-scan row built from an inflated root: the constructor maps seven view
 * slots, passes the image, the card and the four text views to the parent binding, keeps the root
 * layout, and tags the root with this binding. Nothing is ever bound, so the dirty flag only
 * records whether a rebind is pending. invalidateAll raises the flag and schedules a pass, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Has no includes, no listener slots and no bound expressions. It only holds the row views of one
 * scanned code found by id.
 */
public class ItemBatchScanBinding extends ItemCardBinding3 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot number; slot 0 is left for the root, which has no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.item_view, 1);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.img_scan, 2);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_count, 3);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_result_no, 4);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_result_subtitle, 5);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_result_title, 6);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBatchScanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: the root plus the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemBatchScanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields; the parent takes the image from slot 2 before the card
        // from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so a binding is pending from creation until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
