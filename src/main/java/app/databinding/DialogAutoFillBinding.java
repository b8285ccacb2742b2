/*
 * Wraps the numbered series dialog layout: the constructor maps the views found by id into a
 * 19-slot array, passes slots 1 to 18 to the parent binding and keeps slot 0 as the root layout.
 * The dirty flag is the only state; invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is nonzero. No variable or field is bound,
 * so both setter hooks report nothing handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Has no includes, no listener slots and no bound expressions. It only holds the views of the
 * numbered series dialog found by id.
 */
public class DialogAutoFillBinding extends FormBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the
     * indices run 1 to 18 and the array needs 19 entries.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other binding layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_dialog_title, 1);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tipContent, 2);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.et_start_prefix, 3);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.et_start_number, 4);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.et_end_suffix, 5);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.et_draw_count, 6);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.v_dialog_divider, 7);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.iv_prefix_delete, 8);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.iv_startnumber_delete, 9);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.iv_endsuffix_delete, 10);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.iv_drawcount_delete, 11);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_start_prefix, 12);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_start_number, 13);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_end_suffix, 14);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.tv_draw_count, 15);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.dialog_cancel, 16);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.dialog_confirm, 17);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.h_dialog_divider, 18);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogAutoFillBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 19 must exceed the largest index in sViewsWithIds; adding a view means raising it
        // and adding a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public DialogAutoFillBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 since nothing observable is tracked, and the cast order must
        // match the parameter order of the parent constructor.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.lanletia.barcode.scanner.view.PluginEditText) bindings[3]
            , (com.lanletia.barcode.scanner.view.PluginEditText) bindings[4]
            , (com.lanletia.barcode.scanner.view.PluginEditText) bindings[5]
            , (com.lanletia.barcode.scanner.view.PluginEditText) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so a new instance starts with
        // pending bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flag, dropping the all-ones start value; any
                // nonzero value counts as pending.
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
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is reported as not handled.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the lock lets hasPendingBindings return false once a pass has run;
            // there are no expressions to apply.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
