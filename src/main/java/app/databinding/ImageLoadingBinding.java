/*
 * Binds a loading layout of an image container, a progress bar and a progress label, with no
 * expressions. mapBindings fills a four-slot array (root at 0, the three id'd views at 1 to 3),
 * the constructor passes those slots to the superclass in its parameter order, and mDirtyFlags
 * only records whether a rebind is pending between invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageLoadingBinding extends ImageProgressBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.progress, 1);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.image_container, 2);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.progress_text, 3);
    }
    public final ConstraintLayout mboundView0;

    public ImageLoadingBinding(DataBindingComponent bindingComponent, View root) {
        // 4 sizes the array to the root plus the three entries of sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ImageLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the image container and slot 1 the progress bar, matching the ids registered
        // above; 0 observable fields.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value so only the full-rebind bit stays set.
                mDirtyFlags = 0x1L;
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
    // 0x1L requests a full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
