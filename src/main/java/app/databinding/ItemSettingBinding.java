package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Layout with no variables and no observed data. localFieldCount is 0, so A has nothing to handle
 * and l only clears the dirty flags.
 */
public class ItemSettingBinding extends ItemCardBinding2 {
   public static final ViewDataBinding.i_2 sIncludes = null;
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;
   public final ConstraintLayout rootLayout;

   static {
      sViewsWithIds.put(2131362212, 1);
      sViewsWithIds.put(2131362705, 2);
      sViewsWithIds.put(2131362704, 3);
      sViewsWithIds.put(2131362674, 4);
      sViewsWithIds.put(2131362658, 5);
      sViewsWithIds.put(2131362186, 6);
   }

   public ItemSettingBinding(androidx.databinding.e_2 bindingComponent, View root) {
      // Seven slots: 0 is the root, and 1 to 6 come from sViewsWithIds. sIncludes is null because
      // nothing is included.
      this(bindingComponent, root, z(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   public ItemSettingBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (ImageView)bindings[6], (CardView)bindings[1], (TextView)bindings[5], (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[2]);
      this.mDirtyFlags = -1L;
      ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout = rootLayout;
      rootLayout.setTag((Object)null);
      K(root);
      this.w();
   }

   @Override
   public boolean A(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void l() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean v() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void w() {
      synchronized(this) {
         // Bit 1 is the only flag, and nothing in l reads it.
         this.mDirtyFlags = 1L;
      }

      this.E();
   }
}
