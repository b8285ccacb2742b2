/*
 * Binds a layout of a root ConstraintLayout, a card, a circular image, a linear layout and four
 * text views to the fields of BarcodeItemBinding, without variables or expressions. The
 * constructor maps the root's children into an eight-slot array by id, passes seven of them to the
 * superclass and keeps slot 0 as rootLayout. The dirty-flag methods then only track whether the
 * single invalidation has been executed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.view.CircleImageView;

public class ProfileBinding extends BarcodeItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: index 0 holds the root, and 1 through 7 hold the ids listed in the static
        // block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are taken out of numeric order to match the superclass parameter order. For
        // example, R.id.catalog maps to slot 3 and so arrives as the LinearLayout argument, while
        // slot 6 (pictureLabel) becomes the first TextView.
        super(bindingComponent, root, 0, (CircleImageView) bindings[2], (CardView) bindings[1], (LinearLayout) bindings[3], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the inflater's layout marker. setRootTag then records
        // this binding on the root so it can be looked up from the view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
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
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    static {
        sIncludes = null;
        SparseIntArray viewsWithIds = sViewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.avatarView, 1);
        viewsWithIds.put(R.id.avatarBackground, 2);
        viewsWithIds.put(R.id.catalog, 3);
        viewsWithIds.put(R.id.chatLabel, 4);
        viewsWithIds.put(R.id.chatNumberLabel, 5);
        viewsWithIds.put(R.id.pictureLabel, 6);
        viewsWithIds.put(R.id.pictureNumberLabel, 7);
    }
}
