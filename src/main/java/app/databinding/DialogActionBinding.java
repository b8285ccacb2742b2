/*
 * Abstract binding base for an action dialog: it holds the cancel and confirm buttons, a content
 * container and the included common title binding, and keeps a title string in mTitle.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DialogActionBinding extends ViewDataBinding {
   public final Button btnCancel;
   public final Button btnConfirm;
   public final FrameLayout flContainer;
   public final LayoutCommonTitleBinding layoutCommonTitle;
   /**
    * Public and mutable; assigning it directly requests no rebind.
    */
   public String mTitle;

   public DialogActionBinding(Object bindingComponent, View root, int localFieldCount, Button btnCancel, Button btnConfirm, FrameLayout flContainer, LayoutCommonTitleBinding layoutCommonTitle) {
      super(bindingComponent, root, localFieldCount);
      this.btnCancel = btnCancel;
      this.btnConfirm = btnConfirm;
      this.flContainer = flContainer;
      this.layoutCommonTitle = layoutCommonTitle;
   }
}
