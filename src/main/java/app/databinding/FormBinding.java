/*
 * Holds the views of an input dialog layout, found by id, with no variables or observed data, so
 * executeBindings only clears the dirty flag. The constructor maps nine slots, passes eight views
 * to the superclass and keeps the root itself. It then invalidates, so one rebind is scheduled.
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
import com.lanletia.barcode.scanner.R;

public class FormBinding extends EditTextRowBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * All bits are set until invalidateAll in the constructor sets the value to 1; executeBindings
     * returns it to 0.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    static {
        INCLUDE_LAYOUTS = null;
        // Slot 0 is the root, so the eight ids use slots 1 to 8 and mapBindings is given a size of
        // 9.
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(R.id.tv_dialog_title, 1);
        viewIds.put(R.id.et_dialog_input, 2);
        viewIds.put(R.id.imgScan, 3);
        viewIds.put(R.id.iv_delete, 4);
        viewIds.put(R.id.v_dialog_divider, 5);
        viewIds.put(R.id.h_dialog_divider, 6);
        viewIds.put(R.id.dialog_cancel, 7);
        viewIds.put(R.id.dialog_confirm, 8);
    }

    public FormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public FormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the superclass in its parameter order: slot 7 first, slot 8 second, and slot
        // 1 seventh.
        super(bindingComponent, root, 0, (TextView) bindings[7], (TextView) bindings[8], (EditText) bindings[2], (View) bindings[6], (ImageView) bindings[3], (ImageView) bindings[4], (TextView) bindings[1], (View) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root at slot 0.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable id is rejected.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
