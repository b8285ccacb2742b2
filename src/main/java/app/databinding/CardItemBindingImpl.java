/*
 * Binds a card item layout that declares no variables. The static table locates two views by id
 * into slots 1 and 2 of a three-slot array, with slot 0 holding the root. The binding pass itself
 * does nothing, so the dirty flag only records whether a pass is still due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanletia.barcode.scanner.R;

public class CardItemBindingImpl extends CardTextBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   public final ConstraintLayout rootLayout;
   public long dirtyFlags;

   static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.item_view, 1);
      sViewsWithIds.put(R.id.tv_result_title, 2);
   }

   public CardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (CardView)bindings[1], (TextView)bindings[2]);
      // Set to -1 first and then overwritten with 1 by invalidateAll, so the view starts with a
      // pending pass and hasPendingBindings reports true until executeBindings clears it.
      this.dirtyFlags = -1L;
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         if (this.dirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   /**
    * Always false because the layout declares no variables, so any variable id is rejected and
    * nothing is stored.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
