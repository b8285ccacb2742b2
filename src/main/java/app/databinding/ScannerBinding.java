/*
 * Provides a concrete binding for a scanner editor layout that has no variables and observes no
 * fields. It locates views by id, hands them to EditorBaseBinding and keeps only a dirty flag.
 * invalidateAll marks the binding dirty and schedules a rebind, while executeBindings only clears
 * the flag, so no view is updated from data here.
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

public class ScannerBinding extends EditorBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids take
     * slots 1 to 8 and mapBindings is asked for 9.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.editorRootView, 1);
        sViewsWithIds.put(R.id.contentPane, 2);
        sViewsWithIds.put(R.id.inputBar, 3);
        sViewsWithIds.put(R.id.imageEnd, 4);
        sViewsWithIds.put(R.id.imageStart, 5);
        sViewsWithIds.put(R.id.dividerBar, 6);
        sViewsWithIds.put(R.id.textLabel, 7);
        sViewsWithIds.put(R.id.textDetail, 8);
    }

    // views
    public final ConstraintLayout rootLayout;

    public ScannerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Slots are matched to the base parameters by position, not in slot order: slot 7 becomes the
     * first TextView and slot 1 the seventh argument, so a slot moved above needs its cast here
     * moved too.
     */
    public ScannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (PluginEditText) bindings[2]
                , (View) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
                , (View) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers have already run by this point, so the all-ones starting value is
        // replaced by 0x1 and a rebind is requested.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

}
