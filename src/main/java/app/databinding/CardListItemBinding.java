package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.CircleImageView;

public class CardListItemBinding extends CircleAvatarBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * Single bit: set by invalidateAll and cleared by executeBindings. It holds -1 until the
     * constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;

    static {
        INCLUDE_LAYOUTS = null;
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(2131362192, 1);
        viewIds.put(2131362195, 2);
        viewIds.put(2131362705, 3);
        viewIds.put(2131362701, 4);
        viewIds.put(2131362704, 5);
        viewIds.put(2131362190, 6);
        viewIds.put(2131362712, 7);
        viewIds.put(2131362186, 8);
    }

    public CardListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public CardListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The CardView in slot 0 is the root itself, so there is no separate root field. Slots 1
        // to 8 are views found by id.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (ImageView) bindings[6], (CircleImageView) bindings[1], (CircleImageView) bindings[2], (CardView) bindings[0], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[7]);
        // The plain tag is cleared after mapping; setRootTag then attaches this binding to the
        // root.
        this.cardView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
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
        // There are no variables to bind, so executing only clears the pending flag.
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
            // Keeps hasPendingBindings true until the next executeBindings.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
