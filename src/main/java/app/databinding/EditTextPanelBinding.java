/*
 * Binds a dialog-style layout that has no variables and no observed data, so its only work is
 * locating views once and handing them to CodeInputBinding. The static id map tells mapBindings
 * which array slot each id-bearing view goes to, and the array constructor casts those slots into
 * the parent's fields. The remaining overrides keep a single dirty bit, so the framework sees one
 * pending pass that does nothing but clear it.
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
import com.lanletia.barcode.scanner.view.PluginEditText;

public class EditTextPanelBinding extends CodeInputBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The eight ids fill slots 1–8 and the root takes slot 0, which is why mapBindings is asked
     * for nine entries.
     */
    public static final SparseIntArray viewIdToLayoutIndex;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        viewIdToLayoutIndex = sparseArray;
        sparseArray.put(R.id.tv_dialog_title, 1);
        sparseArray.put(R.id.et_dialog_input, 2);
        sparseArray.put(R.id.tv_dialog_tip, 3);
        sparseArray.put(R.id.iv_delete, 4);
        sparseArray.put(R.id.v_dialog_divider, 5);
        sparseArray.put(R.id.h_dialog_divider, 6);
        sparseArray.put(R.id.dialog_cancel, 7);
        sparseArray.put(R.id.dialog_confirm, 8);
    }

    public EditTextPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                includedLayouts, viewIdToLayoutIndex));
    }

    public EditTextPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[7],
                (TextView) bindings[8], (PluginEditText) bindings[2],
                (View) bindings[6], (ImageView) bindings[4], (TextView) bindings[3],
                (TextView) bindings[1], (View) bindings[5]);

        // The -1 marks everything dirty until invalidateAll below replaces it with 1.
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // The root's tag is cleared before setRootTag attaches this binding to the view.
        constraintLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
        return;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound here; the pass only clears the bit so hasPendingBindings turns
            // false.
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
            this.dirtyFlags = 1L;
        }
        requestRebind();
        return;
    }
}
