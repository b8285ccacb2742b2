/*
 * Abstract base for a login screen binding. It holds the input fields, buttons, progress bar,
 * texts and included common title, plus a view model field set through the abstract setViewModel.
 * The constructor only stores the views it receives; this class neither finds views nor reacts to
 * data.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.activity.login.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
    public final EditText passwordInput;
    public final EditText usernameInput;
    public final ImageView logoView;
    public final LinearLayout formLayout;
    public final ImageView scanButton;
    public final ImageView clearUserButton;
    public final ProgressBar progressBar;
    public final ImageView togglePasswordButton;
    public final TextView titleText;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public LoginViewModel viewModel;
    public final TextView loginButton;
    public final TextView registerText;
    public final LayoutCommonTitleBinding titleBinding;
    public final TextView agreementText;
    public final TextView forgotText;

    /**
     * Parameters map to fields by position, not by name: loginImage becomes logoView, loginText
     * becomes loginButton, scanImage becomes scanButton, clearUserEdit becomes clearUserButton,
     * and form becomes formLayout.
     */
    public LoginBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText2, LinearLayout form, EditText usernameEdit, EditText passwordEdit, ImageView clearUserEdit, ImageView togglePasswordEdit, ImageView scanImage, ProgressBar progressBar2, ImageView loginImage, TextView loginText, TextView registerText2, TextView forgotText2, TextView agreementText2, LayoutCommonTitleBinding layoutCommonTitleBinding) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText2;
        this.formLayout = form;
        this.usernameInput = usernameEdit;
        this.passwordInput = passwordEdit;
        this.clearUserButton = clearUserEdit;
        this.togglePasswordButton = togglePasswordEdit;
        this.scanButton = scanImage;
        this.progressBar = progressBar2;
        this.logoView = loginImage;
        this.loginButton = loginText;
        this.registerText = registerText2;
        this.forgotText = forgotText2;
        this.agreementText = agreementText2;
        this.titleBinding = layoutCommonTitleBinding;
    }

    public abstract void setViewModel(LoginViewModel viewModel);
}
