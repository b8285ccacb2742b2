/*
 * Declares the views of a logoff verification layout and a LogoffVerifyViewModel slot. The views
 * are two EditText inputs each with a clear icon, a submit icon, a progress bar, title and message
 * texts and the included common title; a subclass supplies setViewModel and the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.activity.settings.LogoffVerifyViewModel;

public abstract class LogoffVerifyBinding extends ViewDataBinding {
   public final ImageView clearConfirmIcon;
   public final ImageView clearPasswordIcon;
   public final EditText confirmInput;
   public final LayoutCommonTitleBinding commonTitle;
   public final TextView messageText;
   public final EditText passwordInput;
   public final ProgressBar progressBar;
   public final ImageView submitIcon;
   public final TextView titleText;
   /**
    * Not final, unlike the views, so a model can be set after construction.
    */
   public LogoffVerifyViewModel viewModel;

   /**
    * Views arrive in mapping order, which differs from field order. The two EditText and three
    * ImageView arguments share types, so a swap still compiles; localFieldCount goes to
    * ViewDataBinding.
    */
   public LogoffVerifyBinding(Object component, View root, int localFieldCount, EditText password, EditText confirm, ImageView clearPassword, ImageView clearConfirm, ProgressBar progress, ImageView submit, TextView title, TextView message, LayoutCommonTitleBinding titleBinding) {
      super(component, root, localFieldCount);
      this.passwordInput = password;
      this.confirmInput = confirm;
      this.clearPasswordIcon = clearPassword;
      this.clearConfirmIcon = clearConfirm;
      this.progressBar = progress;
      this.submitIcon = submit;
      this.titleText = title;
      this.messageText = message;
      this.commonTitle = titleBinding;
   }

   public abstract void setViewModel(LogoffVerifyViewModel model);
}
