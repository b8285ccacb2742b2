package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.R;

/**
 * Binding with no variables and no observed data: the card views come from the layout alone, and
 * the class only tracks whether its single pass has run.
 */
public class ItemCardBinding extends CardItemBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps four view IDs to slots 1 to 4. Slot 0 is the root, and no layouts are included.
     */
    public static final SparseIntArray viewIds;
    public final ConstraintLayout rootLayout;

    /**
     * Starts fully set so that the constructor's invalidateAll leaves the binding pending.
     */
    public long dirtyFlags = -1L;

    static {
        includes = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.indicatorContainer, 1);
        viewIds.put(R.id.titleText, 2);
        viewIds.put(R.id.formatText, 3);
        viewIds.put(R.id.moreAction, 4);
    }

    public ItemCardBinding(DataBindingComponent comp, View host) {
        this(comp, host, ViewDataBinding.mapBindings(comp, host, 5, includes, viewIds));
    }

    public ItemCardBinding(DataBindingComponent comp, View host, Object[] data) {
        super(comp, host, 0,
                (CardView) data[1], (ImageView) data[4],
                (TextView) data[3], (TextView) data[2]);
        this.rootLayout = (ConstraintLayout) data[0];
        rootLayout.setTag(null);
        setRootTag(host);
        // Sets bit 1 and requests a rebind. hasPendingBindings stays true until executeBindings
        // clears the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int index, Object data, int type) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound to the views, so a pass only clears the pending state.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
