/*
 * Two-way binds a login form to LoginViewModel: edits in two EditText fields are written back to
 * its code and phone LiveData, and two click callbacks call clearPhone and sendCode. Eight
 * LiveData values plus getTitle, getCodeSent and getPrivacyAccepted drive texts, drawables,
 * visibility and the included title. LiveData callbacks via onFieldChange set bits 1 to 256,
 * setViewModel sets 512 and invalidateAll sets 1024. executeBindings reads only the values whose
 * masks match the bits, re-registers their observers, updates the matching views and then runs the
 * title binding's own pass.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.login.LoginViewModel;

import app.callback.ClickHandler;

public class LoginBinding2 extends LoginBinding implements ClickHandler.BindingClickListener {
   /**
    * Fifteen slots: 0 is the root layout, 1 to 7 are the seven views whose tags the constructor
    * clears, 8 is the included title and 9 to 14 are the views in VIEW_IDS.
    */
   public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(15);
   public static final SparseIntArray VIEW_IDS;
   /**
    * Runs when the username field's text changes and copies the text into getCode(); with no model
    * or no LiveData the text is dropped. The write fires local field 5, which sets bit 32 and
    * leads to the same text being set back.
    */
   public InverseBindingListener firstInputWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
         String text = TextViewBindingAdapter.getTextString(LoginBinding2.this.usernameInput);
         LoginViewModel model = LoginBinding2.this.viewModel;
         if (model != null) {
            MutableLiveData<String> code = model.getCode();
            if (code != null) {
               code.setValue(text);
            }
         }
      }
   };
   /**
    * Attached to scanButton; its callback id 1 leads onClick to clearPhone().
    */
   public final OnClickListener firstClickListener;
   /**
    * Works like the first watcher but for the password field, writing into getPhone(), which is
    * local field 7 and bit 128.
    */
   public InverseBindingListener secondInputWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
         String text = TextViewBindingAdapter.getTextString(LoginBinding2.this.passwordInput);
         LoginViewModel model = LoginBinding2.this.viewModel;
         if (model != null) {
            MutableLiveData<String> phone = model.getPhone();
            if (phone != null) {
               phone.setValue(text);
            }
         }
      }
   };
   /**
    * Attached to loginButton through setOnClick; its callback id 2 leads onClick to sendCode().
    */
   public final OnClickListener secondClickListener;
   /**
    * Pending work as bits: 1 to 256 for local fields 0 to 8, 512 for a new model and 1024 for a
    * full refresh. Always read and written under synchronized(this).
    */
   public long dirtyFlags;
   public final ConstraintLayout rootLayout;

   static {
      // The common title include under the root goes to slot 8.
      INCLUDES.setIncludes(0, new String[]{"layout_common_title"}, new int[]{8}, new int[]{R.layout.layout_common_title});
      SparseIntArray ids = new SparseIntArray();
      VIEW_IDS = ids;
      ids.put(R.id.ivLoginLogo, 9);
      VIEW_IDS.put(R.id.tv_login, 10);
      VIEW_IDS.put(R.id.appAgreementLayout, 11);
      VIEW_IDS.put(R.id.agreeTextView, 12);
      VIEW_IDS.put(R.id.user_agreement, 13);
      VIEW_IDS.put(R.id.user_privacy, 14);
   }

   public LoginBinding2(DataBindingComponent component, View root) {
      this(component, root, ViewDataBinding.mapBindings(component, root, 15, INCLUDES, VIEW_IDS));
   }

   public LoginBinding2(DataBindingComponent component, View root, Object[] bindings) {
      // Nine local fields, ids 0 to 8. These are the ids dispatched in onFieldChange and registered through
      // updateLiveDataRegistration in executeBindings().
      super(component, root, 9, (TextView)bindings[12], (LinearLayout)bindings[11], (EditText)bindings[3], (EditText)bindings[1], (ImageView)bindings[7], (ImageView)bindings[5], (ImageView)bindings[2], (ProgressBar)bindings[6], (ImageView)bindings[9], (TextView)bindings[4], (TextView)bindings[10], (TextView)bindings[13], (TextView)bindings[14], (LayoutCommonTitleBinding)bindings[8]);
      // invalidateAll() at the end of the constructor overwrites this with 1024. Every mask in executeBindings() includes
      // 1024, so the first pass still refreshes everything.
      this.dirtyFlags = -1L;
      // Clears the tags of the views held in slots 0 to 7 once they are in their fields.
      this.usernameInput.setTag((Object)null);
      this.passwordInput.setTag((Object)null);
      this.clearUserButton.setTag((Object)null);
      this.togglePasswordButton.setTag((Object)null);
      this.scanButton.setTag((Object)null);
      this.progressBar.setTag((Object)null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.loginButton.setTag((Object)null);
      // Makes this binding the container of the title binding, so the child's rebind requests go
      // through this one.
      this.setContainedBinding(this.titleBinding);
      this.setRootTag(root);
      // Ids 2 and 1 are the callback ids that onClick tells apart.
      this.secondClickListener = new ClickHandler(this, 2);
      this.firstClickListener = new ClickHandler(this, 1);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onSendTextChanged((MutableLiveData)object, fieldId);
      case 1:
         return this.onCheckedChanged((MutableLiveData)object, fieldId);
      case 2:
         return this.onBusyChanged((MutableLiveData)object, fieldId);
      case 3:
         return this.onHeaderVisibleChanged((MutableLiveData)object, fieldId);
      case 4:
         return this.onCommonTitleChanged((LayoutCommonTitleBinding)object, fieldId);
      case 5:
         return this.onMessageChanged((MutableLiveData)object, fieldId);
      case 6:
         return this.onLoadingChanged((MutableLiveData)object, fieldId);
      case 7:
         return this.onSubtitleChanged((MutableLiveData)object, fieldId);
      case 8:
         return this.onStatusChanged((MutableLiveData)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
      // The title binding gets the same owner, so its LiveData observers follow the same
      // lifecycle.
      super.setLifecycleOwner(lifecycleOwner);
      this.titleBinding.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   public void setViewModel(LoginViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         // Bit 512 is part of every own mask in executeBindings(), so a new view model re-reads and re-registers
         // every LiveData.
         this.dirtyFlags |= 512L;
      }
      this.notifyPropertyChanged(9);
      super.requestRebind();
   }

   public final boolean onCheckedChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      // Bit 2 for local field 1, getSendEnabled(). Mask 1538 then redraws the login button's
      // background, text color and click state.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
   }

   public final boolean onBusyChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      // Bit 4 for local field 2, getLoginEnabled(). Mask 1540 updates the clickable flag and
      // drawable of togglePasswordButton.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      }
   }

   public final boolean onCommonTitleChanged(LayoutCommonTitleBinding binding, int fieldId) {
      // Bit 16 lies outside every own mask in executeBindings(), so a change of the title binding
      // only leads to its own pending work running at the end.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 16L;
            return true;
         }
      }
   }

   public final boolean onHeaderVisibleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      // Bit 8 for local field 3, getLoginInProgress(). Mask 1544 shows or hides the progress bar.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      }
   }

   public final boolean onLoadingChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      // Bit 64 for local field 6, getFormVisible(). Mask 1600 passes the value to the title
      // binding's setShowBackButton.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 64L;
            return true;
         }
      }
   }

   public final boolean onMessageChanged(MutableLiveData<String> liveData, int fieldId) {
      // Bit 32 for local field 5, getCode(). Mask 1568 writes the value into usernameInput.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 32L;
            return true;
         }
      }
   }

   public final boolean onSendTextChanged(MutableLiveData<String> liveData, int fieldId) {
      // Bit 1 for local field 0, getSendText(). Mask 1537 sets the value as the login button's
      // text.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   public final boolean onStatusChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      // Bit 256 for local field 8, getAgreeChecked(). Mask 1792 swaps the selected or unselected
      // icon of clearUserButton.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 256L;
            return true;
         }
      }
   }

   public final boolean onSubtitleChanged(MutableLiveData<String> liveData, int fieldId) {
      // Bit 128 for local field 7, getPhone(). Mask 1664 writes the value into passwordInput and
      // sets scanButton's visibility.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 128L;
            return true;
         }
      }
   }

   @Override
   public final void onClick(int callbackId, View view) {
      if (callbackId != 1) {
         if (callbackId == 2) {
            LoginViewModel model = this.viewModel;
            if (model != null) {
               model.sendCode();
            }
         }
      } else {
         LoginViewModel model = this.viewModel;
         if (model != null) {
            model.clearPhone();
         }
      }
   }

   @Override
   public void executeBindings() {
      long dirty;
      // Taking and clearing the bits under the lock lets changes that arrive during this pass set
      // fresh bits for the next one.
      synchronized(this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      LoginViewModel model = this.viewModel;
      Drawable loginBackground;
      boolean toggleClickable;
      Drawable toggleDrawable;
      int progressVisibility;
      boolean privacyAccepted;
      Drawable clearUserDrawable;
      String phone;
      boolean sendEnabled;
      String code;
      int loginTextColor;
      String sendText;
      boolean codeSent;
      int scanVisibility;
      String title;
      Boolean formVisible;
      // 2031 covers every bit from 1 to 1024 except 16, so a change of the title binding alone
      // skips all reads. Every later mask lies within 2031, so the defaults in the else branch are
      // never applied to a view.
      if ((dirty & 2031L) != 0L) {
         if ((dirty & 1537L) != 0L) {
            LiveData sendTextData;
            if (model != null) {
               sendTextData = model.getSendText();
            } else {
               sendTextData = null;
            }

            // Id 0 must match case 0 in onFieldChange. The same pairing holds for ids 1 to 8 below.
            this.updateLiveDataRegistration(0, sendTextData);
            if (sendTextData != null) {
               sendText = (String)sendTextData.getValue();
            } else {
               sendText = null;
            }
         } else {
            sendText = null;
         }

         // Example: after onCheckedChanged, dirty is 2 and 2 & 1538 = 2, so only this block and
         // the 1538 updates below run.
         long sendEnabledDirty = dirty & 1538L;
         if (sendEnabledDirty != 0L) {
            LiveData sendEnabledData;
            if (model != null) {
               sendEnabledData = model.getSendEnabled();
            } else {
               sendEnabledData = null;
            }

            this.updateLiveDataRegistration(1, sendEnabledData);
            // A null LiveData or value unboxes to false, which gives the hint color, the wait
            // drawable and a login button that does not take clicks.
            sendEnabled = ViewDataBinding.safeUnbox(sendEnabledData != null ? (Boolean)sendEnabledData.getValue() : null);
            if (sendEnabledDirty != 0L) {
               if (sendEnabled) {
                  dirty = dirty | 16384L | 4194304L;
               } else {
                  dirty = dirty | 8192L | 2097152L;
               }
            }

            if (sendEnabled) {
               loginTextColor = ViewDataBinding.getColorFromResource(this.loginButton, R.color.login_password);
            } else {
               loginTextColor = ViewDataBinding.getColorFromResource(this.loginButton, R.color.login_password_hint);
            }

            loginBackground = AppCompatResources.getDrawable(this.loginButton.getContext(), sendEnabled ? R.drawable.shape_get_verification_code : R.drawable.shape_get_verification_wait);
         } else {
            loginTextColor = 0;
            loginBackground = null;
            sendEnabled = false;
         }

         long loginEnabledDirty = dirty & 1540L;
         if (loginEnabledDirty != 0L) {
            LiveData loginEnabledData;
            if (model != null) {
               loginEnabledData = model.getLoginEnabled();
            } else {
               loginEnabledData = null;
            }

            this.updateLiveDataRegistration(2, loginEnabledData);
            // False, also when the value is missing, makes the toggle non-clickable and shows the
            // not-allowed drawable.
            toggleClickable = ViewDataBinding.safeUnbox(loginEnabledData != null ? (Boolean)loginEnabledData.getValue() : null);
            if (loginEnabledDirty != 0L) {
               if (toggleClickable) {
                  dirty |= 262144L;
               } else {
                  dirty |= 131072L;
               }
            }

            toggleDrawable = AppCompatResources.getDrawable(this.togglePasswordButton.getContext(), toggleClickable ? R.drawable.ripple_login_bt : R.drawable.shape_login_noallow);
         } else {
            toggleClickable = false;
            toggleDrawable = null;
         }

         long progressDirty = dirty & 1544L;
         if (progressDirty != 0L) {
            LiveData progressData;
            if (model != null) {
               progressData = model.getLoginInProgress();
            } else {
               progressData = null;
            }

            this.updateLiveDataRegistration(3, progressData);
            boolean inProgress = ViewDataBinding.safeUnbox(progressData != null ? (Boolean)progressData.getValue() : null);
            if (progressDirty != 0L) {
               if (inProgress) {
                  dirty |= 65536L;
               } else {
                  dirty |= 32768L;
               }
            }

            // 0 is View.VISIBLE and 8 is View.GONE, so the bar shows only while the value is true.
            if (!inProgress) {
               progressVisibility = 8;
            } else {
               progressVisibility = 0;
            }
         } else {
            progressVisibility = 0;
         }

         // These are plain getters, not LiveData, so they are read only on bit 512 or 1024. A
         // later change in the model shows only after setViewModel or invalidateAll.
         if ((dirty & 1536L) != 0L && model != null) {
            title = model.getTitle();
            codeSent = model.getCodeSent();
            privacyAccepted = model.getPrivacyAccepted();
         } else {
            title = null;
            codeSent = false;
            privacyAccepted = false;
         }

         if ((dirty & 1568L) != 0L) {
            LiveData codeData;
            if (model != null) {
               codeData = model.getCode();
            } else {
               codeData = null;
            }

            this.updateLiveDataRegistration(5, codeData);
            if (codeData != null) {
               code = (String)codeData.getValue();
            } else {
               code = null;
            }
         } else {
            code = null;
         }

         if ((dirty & 1600L) != 0L) {
            LiveData formVisibleData;
            if (model != null) {
               formVisibleData = model.getFormVisible();
            } else {
               formVisibleData = null;
            }

            this.updateLiveDataRegistration(6, formVisibleData);
            // Kept boxed, so null reaches setShowBackButton when there is no model or no value.
            if (formVisibleData != null) {
               formVisible = (Boolean)formVisibleData.getValue();
            } else {
               formVisible = null;
            }
         } else {
            formVisible = null;
         }

         long phoneDirty = dirty & 1664L;
         if (phoneDirty != 0L) {
            LiveData phoneData;
            if (model != null) {
               phoneData = model.getPhone();
            } else {
               phoneData = null;
            }

            this.updateLiveDataRegistration(7, phoneData);
            if (phoneData != null) {
               phone = (String)phoneData.getValue();
            } else {
               phone = null;
            }

            // Example: a null or empty phone gives length 0 and hides scanButton (8); a
            // one-character phone shows it (0).
            boolean hasPhone = (phone != null ? phone.length() : 0) > 0;
            if (phoneDirty != 0L) {
               if (hasPhone) {
                  dirty |= 1048576L;
               } else {
                  dirty |= 524288L;
               }
            }

            if (hasPhone) {
               scanVisibility = 0;
            } else {
               scanVisibility = 8;
            }
         } else {
            phone = null;
            scanVisibility = 0;
         }

         long agreeDirty = dirty & 1792L;
         if (agreeDirty != 0L) {
            LiveData agreeData;
            if (model != null) {
               agreeData = model.getAgreeChecked();
            } else {
               agreeData = null;
            }

            this.updateLiveDataRegistration(8, agreeData);
            boolean agreeChecked = ViewDataBinding.safeUnbox(agreeData != null ? (Boolean)agreeData.getValue() : null);
            if (agreeDirty != 0L) {
               if (agreeChecked) {
                  dirty |= 4096L;
               } else {
                  dirty |= 2048L;
               }
            }

            Context context;
            int drawableRes;
            if (agreeChecked) {
               context = this.clearUserButton.getContext();
               drawableRes = R.drawable.icon_selected;
            } else {
               context = this.clearUserButton.getContext();
               drawableRes = R.drawable.icon_noselected;
            }

            clearUserDrawable = AppCompatResources.getDrawable(context, drawableRes);
         } else {
            clearUserDrawable = null;
         }
      } else {
         clearUserDrawable = null;
         code = null;
         phone = null;
         formVisible = null;
         sendText = null;
         loginBackground = null;
         toggleClickable = false;
         toggleDrawable = null;
         progressVisibility = 0;
         title = null;
         scanVisibility = 0;
         loginTextColor = 0;
         sendEnabled = false;
         privacyAccepted = false;
         codeSent = false;
      }

      // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so the
      // value written back through firstInputWatcher does not loop.
      if ((dirty & 1568L) != 0L) {
         TextViewBindingAdapter.setText(this.usernameInput, code);
      }

      // Only a full refresh attaches the watchers and scanButton's listener. They read viewModel
      // when fired, so setViewModel alone needs no re-attach.
      if ((dirty & 1024L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.usernameInput, null, null, null, this.firstInputWatcher);
         TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.secondInputWatcher);
         this.scanButton.setOnClickListener(this.firstClickListener);
      }

      if ((dirty & 1664L) != 0L) {
         TextViewBindingAdapter.setText(this.passwordInput, phone);
         this.scanButton.setVisibility(scanVisibility);
      }

      if ((dirty & 1792L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.clearUserButton, clearUserDrawable);
      }

      if ((dirty & 1540L) != 0L) {
         this.togglePasswordButton.setClickable(toggleClickable);
         ImageViewBindingAdapter.setImageDrawable(this.togglePasswordButton, toggleDrawable);
      }

      if ((dirty & 1544L) != 0L) {
         this.progressBar.setVisibility(progressVisibility);
      }

      // setOnClick attaches the send listener and sets clickable to sendEnabled, so the button
      // reacts only while getSendEnabled() is true.
      if ((dirty & 1538L) != 0L) {
         ViewBindingAdapter.setBackground(this.loginButton, loginBackground);
         this.loginButton.setTextColor(loginTextColor);
         ViewBindingAdapter.setOnClick(this.loginButton, this.secondClickListener, sendEnabled);
      }

      if ((dirty & 1537L) != 0L) {
         TextViewBindingAdapter.setText(this.loginButton, sendText);
      }

      if ((dirty & 1600L) != 0L) {
         this.titleBinding.setShowBackButton(formVisible);
      }

      // Runs only on a new model or a full refresh, the same bits that read the plain getters
      // above.
      if ((dirty & 1536L) != 0L) {
         this.titleBinding.setShowBadge(codeSent);
         this.titleBinding.setShowClose(privacyAccepted);
         this.titleBinding.setTitle(title);
      }

      // Runs the title binding's pass last, after all its setters above have been called.
      ViewDataBinding.executeBindingsOn(this.titleBinding);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Also true when only the included title binding still has work pending.
      if (this.titleBinding.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Overwrites pending bits instead of adding to them. The title binding below is
         // invalidated as well, so both refresh in the next pass.
         this.dirtyFlags = 1024L;
      }

      this.titleBinding.invalidateAll();
      this.requestRebind();
   }
}
