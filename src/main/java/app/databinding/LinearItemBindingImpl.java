/*
 * Binds a two-text item inside a LinearLayout root that declares no variables. mapBindings fills a
 * three-slot array, with slot 0 the root and slots 1 and 2 found by id. The dirty flag only tracks
 * whether an empty binding pass is still due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanletia.barcode.scanner.R;

public class LinearItemBindingImpl extends LinearInfoBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   public long dirtyFlags;

   static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.custom_toast_text, 1);
      sViewsWithIds.put(R.id.custom_toast_description, 2);
   }

   public LinearItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public LinearItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slot 2 is handed over before slot 1, and the superclass's parameter order decides which
      // field gets which text view, so swapping these two casts would swap the two text fields.
      super(bindingComponent, root, 0, (LinearLayout)bindings[0], (TextView)bindings[2], (TextView)bindings[1]);
      this.dirtyFlags = -1L;
      this.container.setTag((Object)null);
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

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   /**
    * No observable fields are registered, so every change notice is ignored and no rebind is
    * scheduled.
    */
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
