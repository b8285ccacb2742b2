/*
 * Binds a shared title bar's two images and three text views to eight properties fed by setters.
 * Each setter stores its value, sets its own dirty bit, notifies a property id and requests a
 * rebind. executeBindings turns the four Boolean flags into VISIBLE or GONE, treating null as
 * false. It also sends hint, title and subtitle text and the count image, touching only the views
 * whose bit, or the full-invalidate bit 0x100, is set. The other bindings here drive it by calling
 * these setters and then running executeBindingsOn.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class CommonTitleBindingImpl extends app.databinding.LayoutCommonTitleBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because all six views carry binding tags, so mapBindings finds them
        // without an id map.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CommonTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public CommonTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.ivLeft.setTag(null);
        this.ivRight.setTag(null);
        this.tvTop.setTag(null);
        this.tvMiddle.setTag(null);
        this.tvBottom.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x100 appears in every mask in executeBindings, so a full invalidate refreshes all eight
     * properties.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 0x1 controls only ivLeft's visibility.
     */
    @Override
    public void setShowBackButton(java.lang.Boolean ShowBackButton) {
        this.mShowBackButton = ShowBackButton;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x80 controls ivRight's visibility, not its image.
     */
    @Override
    public void setShowBadge(java.lang.Boolean ShowBadge) {
        this.mShowBadge = ShowBadge;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x4 controls tvBottom's visibility, so this flag also shows or hides the subtitle text.
     */
    @Override
    public void setShowClose(java.lang.Boolean ShowClose) {
        this.mShowClose = ShowClose;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x40 sets tvMiddle's text.
     */
    @Override
    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x8 controls tvMiddle's visibility, independent of its text.
     */
    @Override
    public void setShowMore(java.lang.Boolean ShowMore) {
        this.mShowMore = ShowMore;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x10 sends the count to ImageBindings.setImageRes for ivRight; a null count is passed
     * through as is.
     */
    @Override
    public void setCount(java.lang.Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Bit 0x2 sets tvBottom's text.
     */
    @Override
    public void setSubtitle(java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Bit 0x20 sets tvTop's text.
     */
    @Override
    public void setHint(java.lang.String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * All eight fields are copied once after the flags are cleared. A setter called during the
     * pass then sets a new bit for the next pass instead of mixing values within this one.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showBackButton = mShowBackButton;
        java.lang.String hint = mHint;
        java.lang.Boolean showMore = mShowMore;
        java.lang.Boolean showBadge = mShowBadge;
        java.lang.Integer count = mCount;
        java.lang.String subtitle = mSubtitle;
        java.lang.String title = mTitle;
        java.lang.Boolean showClose = mShowClose;
        int TitleBindingModelShowBackButtonViewVisibleGone = 0;
        int TitleBindingModelShowCloseViewVisibleGone = 0;
        int TitleBindingModelShowMoreViewVisibleGone = 0;
        int TitleBindingModelShowBadgeViewVisibleGone = 0;

        // safeUnbox maps null to false, so setShowBackButton(null) leaves ivLeft GONE, just as
        // FALSE does.
        if ((dirtyFlags & 0x101L) != 0) {


                    if(androidx.databinding.ViewDataBinding.safeUnbox(showBackButton)) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }

                // read ShowBackButton ? View.VISIBLE : View.GONE
                TitleBindingModelShowBackButtonViewVisibleGone = ((androidx.databinding.ViewDataBinding.safeUnbox(showBackButton)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same rule for showClose, which later drives tvBottom's visibility.
        if ((dirtyFlags & 0x104L) != 0) {


                    if(androidx.databinding.ViewDataBinding.safeUnbox(showClose)) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }

                // read ShowClose ? View.VISIBLE : View.GONE
                TitleBindingModelShowCloseViewVisibleGone = ((androidx.databinding.ViewDataBinding.safeUnbox(showClose)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same rule for showMore, which later drives tvMiddle's visibility.
        if ((dirtyFlags & 0x108L) != 0) {


                    if(androidx.databinding.ViewDataBinding.safeUnbox(showMore)) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }

                // read ShowMore ? View.VISIBLE : View.GONE
                TitleBindingModelShowMoreViewVisibleGone = ((androidx.databinding.ViewDataBinding.safeUnbox(showMore)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same rule for showBadge, which later drives ivRight's visibility.
        if ((dirtyFlags & 0x180L) != 0) {


                    if(androidx.databinding.ViewDataBinding.safeUnbox(showBadge)) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }

                // read ShowBadge ? View.VISIBLE : View.GONE
                TitleBindingModelShowBadgeViewVisibleGone = ((androidx.databinding.ViewDataBinding.safeUnbox(showBadge)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x101L) != 0) {

            this.ivLeft.setVisibility(TitleBindingModelShowBackButtonViewVisibleGone);
        }
        // The image and the visibility of ivRight are updated under separate bits, so a count
        // change never alters whether the icon shows.
        if ((dirtyFlags & 0x110L) != 0) {

            adapter.ImageBindings.setImageRes(this.ivRight, count);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.ivRight.setVisibility(TitleBindingModelShowBadgeViewVisibleGone);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTop, hint);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMiddle, title);
        }
        // tvMiddle gets its text from title and its visibility from showMore.
        if ((dirtyFlags & 0x108L) != 0) {

            this.tvMiddle.setVisibility(TitleBindingModelShowMoreViewVisibleGone);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBottom, subtitle);
        }
        // tvBottom gets its text from subtitle and its visibility from showClose.
        if ((dirtyFlags & 0x104L) != 0) {

            this.tvBottom.setVisibility(TitleBindingModelShowCloseViewVisibleGone);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
