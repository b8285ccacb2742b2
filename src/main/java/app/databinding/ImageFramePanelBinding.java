/*
 * Binds a layout made of a root ConstraintLayout, a FrameLayout and an ImageView, with no data
 * variables. mapBindings fills a three-slot array using the static id map, and the array
 * constructor hands the FrameLayout and ImageView to ImageFrameBinding. executeBindings does no
 * view work; it only resets the dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanletia.barcode.scanner.R;

public class ImageFramePanelBinding extends ImageFrameBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * splash_container goes to slot 1 and app_icon to slot 2; the root takes slot 0.
     */
    public static final SparseIntArray viewIdToLayoutIndex;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        viewIdToLayoutIndex = sparseArray;
        sparseArray.put(R.id.splash_container, 1);
        sparseArray.put(R.id.app_icon, 2);
    }


    public ImageFramePanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                includedLayouts, viewIdToLayoutIndex));
    }

    public ImageFramePanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is reversed here: the ImageView from slot 2 comes before the FrameLayout from
        // slot 1 in the parent's parameter list.
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (FrameLayout) bindings[1]);

        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
        return;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change can dirty this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        return;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 1 is the only flag this class uses.
            this.dirtyFlags = 1L;
        }
        requestRebind();
        return;
    }
}
