/*
 * Abstract binding base for the shared title bar layout. It holds the bar's views and one field
 * per bindable value, each matched by an abstract setter. The about and scan-settings bindings
 * call setHint, setShowBackButton, setShowBadge and setShowClose on it during their own
 * executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCommonTitleBinding extends ViewDataBinding {
   public final ConstraintLayout rootLayout;
   public final ImageView ivLeft;
   public final ImageView ivRight;
   public final TextView tvBottom;
   public final TextView tvMiddle;
   public final TextView tvTop;
   public Integer mCount;
   public String mHint;
   /**
    * Boxed, so a parent can pass null, as the scan-settings binding does for showBackButton when
    * its LiveData holds no value.
    */
   public Boolean mShowBackButton;
   public Boolean mShowBadge;
   public Boolean mShowClose;
   public Boolean mShowMore;
   public String mSubtitle;
   public String mTitle;

   public LayoutCommonTitleBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivLeft, ImageView ivRight, TextView tvTop, TextView tvMiddle, TextView tvBottom, ConstraintLayout rootLayout) {
      super(bindingComponent, root, localFieldCount);
      this.ivLeft = ivLeft;
      this.ivRight = ivRight;
      this.tvTop = tvTop;
      this.tvMiddle = tvMiddle;
      this.tvBottom = tvBottom;
      this.rootLayout = rootLayout;
   }

   public abstract void setCount(Integer count);

   public abstract void setHint(String hint);

   public abstract void setShowBackButton(Boolean showBackButton);

   public abstract void setShowBadge(Boolean showBadge);

   public abstract void setShowClose(Boolean showClose);

   public abstract void setShowMore(Boolean showMore);

   public abstract void setSubtitle(String subtitle);

   public abstract void setTitle(String title);
}
