/*
 * Declares the views of a confirmation layout and a UserInfoViewModel slot. The views are title,
 * message, hint, count and status texts, three linear sections, confirm and cancel buttons and the
 * included common title; a subclass implements setViewModel and the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserInfoViewModel;

public abstract class ConfirmBaseBinding extends ViewDataBinding {
   public final Button cancelButton;
   public final LinearLayout contentLayout;
   public final Button confirmButton;
   public final TextView countText;
   public final LinearLayout footerLayout;
   public final LinearLayout headerLayout;
   public final TextView hintText;
   public final LayoutCommonTitleBinding commonTitle;
   public final TextView messageText;
   public final TextView statusText;
   public final TextView titleText;
   /**
    * Not final, unlike the views, so a model can be set after construction.
    */
   public UserInfoViewModel viewModel;

   /**
    * Takes the views in mapping order, which differs from field order. localFieldCount goes to
    * ViewDataBinding, which sizes its table of field observers from it.
    */
   public ConfirmBaseBinding(Object component, View root, int localFieldCount, Button confirm, Button cancel, TextView title, TextView message, TextView hint, TextView count, TextView status, LinearLayout content, LinearLayout footer, LinearLayout header, LayoutCommonTitleBinding titleBinding) {
      super(component, root, localFieldCount);
      this.confirmButton = confirm;
      this.cancelButton = cancel;
      this.titleText = title;
      this.messageText = message;
      this.hintText = hint;
      this.countText = count;
      this.statusText = status;
      this.contentLayout = content;
      this.footerLayout = footer;
      this.headerLayout = header;
      this.commonTitle = titleBinding;
   }

   public abstract void setViewModel(UserInfoViewModel model);
}
