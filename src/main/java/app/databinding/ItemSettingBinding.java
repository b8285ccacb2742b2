/*
 * Binds a settings list item layout that has no variables or observed data, so the views are only
 * mapped once. The first constructor collects seven slots through mapBindings, and the second
 * casts them into the ItemCardBinding2 fields and keeps the root. executeBindings only clears the
 * dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.lanletia.barcode.scanner.R;

public class ItemSettingBinding extends ItemCardBinding2 {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;
   public final ConstraintLayout rootLayout;

   static {
      // Slot 0 is the root and these ids fill slots 1 to 6, matching the size 7 passed to
      // mapBindings.
      sViewsWithIds.put(R.id.item_view, 1);
      sViewsWithIds.put(R.id.tv_result_title, 2);
      sViewsWithIds.put(R.id.tv_result_subtitle, 3);
      sViewsWithIds.put(R.id.tv_from_file, 4);
      sViewsWithIds.put(R.id.tv_count, 5);
      sViewsWithIds.put(R.id.img_arrow, 6);
   }

   public ItemSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   public ItemSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 0 means no observed fields, which is why onFieldChange always returns false. The casts
      // are positional, so the argument order must match the superclass constructor.
      super(bindingComponent, root, 0, (ImageView)bindings[6], (CardView)bindings[1], (TextView)bindings[5], (TextView)bindings[4], (TextView)bindings[3], (TextView)bindings[2]);
      this.mDirtyFlags = -1L;
      ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout = rootLayout;
      rootLayout.setTag((Object)null);
      setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // No variable id is accepted, so every call returns false.
      return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // Clearing the flag is enough for hasPendingBindings to report false after the first
         // pass.
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 is the only flag, and nothing in executeBindings reads it.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
}
