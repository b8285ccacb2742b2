/*
 * Binds an empty-state layout with an image, a text view and an IconButton, and no data variables.
 * The id map places those three views in slots 1–3 of the array built by mapBindings, with the
 * root in slot 0. The array constructor casts them into IconButtonBinding's fields, and the dirty
 * flag is only set and cleared so the framework's pending-binding checks stay consistent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.R;
import com.phillipcalvin.iconbutton.IconButton;

public class IconButtonPanelBinding extends IconButtonBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewIdToLayoutIndex;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        viewIdToLayoutIndex = sparseArray;
        sparseArray.put(R.id.ivEmpty, 1);
        sparseArray.put(R.id.tvEmpty, 2);
        sparseArray.put(R.id.btn_start, 3);
    }

    public IconButtonPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                includedLayouts, viewIdToLayoutIndex));
    }

    public IconButtonPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, because nothing in this layout is bound to data.
        super(bindingComponent, root, 0, (IconButton) bindings[3],
                (ImageView) bindings[1], (TextView) bindings[2]);

        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);

        setRootTag(root);
        // Schedules the first binding pass, which has no view work to do.
        invalidateAll();
        return;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, because the layout declares none.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            // True from invalidateAll until executeBindings next runs.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
        return;
    }
}
