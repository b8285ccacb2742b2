/*
 * Holds a scan guide layout with a ViewPager and three suggestion views, with no values bound to
 * them. mapBindings fills a five-slot array, the root in slot 0 and the four id-mapped views in
 * slots 1 to 4, and the constructor passes slots 1 to 4 to ViewPagerBinding. With no local fields
 * and no accepted variables, a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.lanletia.barcode.scanner.R;

public class ScanGuideBinding extends ViewPagerBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must match the indexes the array constructor reads back.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pagerSuggest, 1);
        sViewsWithIds.put(R.id.textSuggestHint, 2);
        sViewsWithIds.put(R.id.imgSuggestHint, 3);
        sViewsWithIds.put(R.id.textSuggestContent, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Overwritten with 0x1 by the constructor's invalidateAll and reset to 0 by executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ScanGuideBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ScanGuideBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Local field count 0: nothing is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (ImageView) bindings[3],
                (TextView) bindings[2],
                (ViewPager) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag, so hasPendingBindings turns false after one pass; no view is
        // written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
