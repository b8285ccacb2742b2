/*
 * Binds a list card layout whose views are all static. The constructor finds nine views by id
 * through VIEW_ID_MAP and passes them to the superclass. Because the layout has no variables or
 * observed fields, executeBindings only clears the dirty flag. Construction ends with
 * invalidateAll, which marks the binding dirty and schedules one rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.view.CircleImageView;

public class CardListItemBinding extends CircleAvatarBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * Starts with all bits set, so hasPendingBindings reports true before the constructor runs
     * invalidateAll. After that the field holds only 1 (pending) or 0 (done).
     */
    public long dirtyFlags = -1L;

    static {
        INCLUDE_LAYOUTS = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root card, so the ids
        // take slots 1 to 8 and mapBindings is given a size of 9.
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(R.id.img_radio, 1);
        viewIds.put(R.id.img_scan, 2);
        viewIds.put(R.id.tv_result_title, 3);
        viewIds.put(R.id.tv_result_count, 4);
        viewIds.put(R.id.tv_result_subtitle, 5);
        viewIds.put(R.id.img_cell_top, 6);
        viewIds.put(R.id.tv_scan_mode, 7);
        viewIds.put(R.id.img_arrow, 8);
    }

    public CardListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public CardListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the superclass in its parameter order, not in slot order. For example, slot
        // 8 is passed first and slot 0, the card, fifth.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (ImageView) bindings[6], (CircleImageView) bindings[1], (CircleImageView) bindings[2], (CardView) bindings[0], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[7]);
        this.cardView.setTag((Object) null);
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
