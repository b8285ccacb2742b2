/*
 * Abstract base for a verification screen binding. It stores the email and password inputs, the
 * clear and toggle buttons, the progress bar, the logo, the submit and cancel texts, and the
 * included common title. The viewModel field is not set here and stays null until an
 * implementation of setViewModel assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.activity.settings.UnbindVerifyViewModel;

public abstract class UnbindVerifyBinding extends ViewDataBinding {
    public final ImageView clearButton;
    public final EditText emailInput;
    public final ImageView logoView;
    public final EditText passwordInput;
    public final TextView submitText;
    public final TextView cancelText;
    public final ImageView toggleButton;
    public final ProgressBar progressBar;
    public UnbindVerifyViewModel viewModel;
    public final LayoutCommonTitleBinding titleBinding;

    /**
     * Parameters land by position: loginImage becomes logoView, loginText becomes submitText,
     * clearUserEdit becomes clearButton, and togglePasswordEdit becomes toggleButton.
     */
    public UnbindVerifyBinding(Object bindingComponent, View root, int localFieldCount, EditText emailEdit, EditText passwordEdit, ImageView clearUserEdit, ImageView togglePasswordEdit, ProgressBar progressBar2, ImageView loginImage, TextView loginText, TextView cancelText2, LayoutCommonTitleBinding layoutCommonTitleBinding) {
        super(bindingComponent, root, localFieldCount);
        this.emailInput = emailEdit;
        this.passwordInput = passwordEdit;
        this.clearButton = clearUserEdit;
        this.toggleButton = togglePasswordEdit;
        this.progressBar = progressBar2;
        this.logoView = loginImage;
        this.submitText = loginText;
        this.cancelText = cancelText2;
        this.titleBinding = layoutCommonTitleBinding;
    }

    public abstract void setViewModel(UnbindVerifyViewModel viewModel);
}
