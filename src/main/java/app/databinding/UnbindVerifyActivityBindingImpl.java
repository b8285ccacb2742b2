/*
 * Binds a verification screen to its view model through LiveData. setViewModel and LiveData
 * changes set bits in dirtyFlags, and executeBindings then reads each dirty LiveData, moves its
 * observer slot to it and pushes the values into the inputs, buttons, progress bar and included
 * title bar. Two inverse listeners write edited text back, and click handlers built with ids 1 and
 * 2 route into onClick, which calls the view model. A lifecycle owner set through
 * setLifecycleOwner is needed for LiveData observation in both this binding and the title binding.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.settings.UnbindVerifyViewModel;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickHandler;

public class UnbindVerifyActivityBindingImpl extends UnbindVerifyBinding implements ClickHandler.BindingClickListener {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Attached to the two inputs in executeBindings only when the full-rebind bit 0x200 is set.
    */
   public InverseBindingListener inputListener;
   public InverseBindingListener secondInputListener;
   public final ConstraintLayout rootLayout;
   /**
    * toggleButton gets the id-1 handler and submitText gets the id-2 handler; onClick decides what
    * each id does.
    */
   public final View.OnClickListener visibilityClickListener;
   public final View.OnClickListener submitClickListener;
   // Dirty bits: 0-7 observed fields, 0x100 view model, 0x200 full rebind.
   public long dirtyFlags;

   static {
      // Ten slots: 0 is the root, 7 is the included title layout placed inside it, and 8 and 9 are
      // views located by id; mapBindings fills the remaining slots without an id entry.
      sIncludes = new ViewDataBinding.IncludedLayouts(10);
      sIncludes.setIncludes(0, new String[] {"layout_common_title"}, new int[] {7}, new int[] {R.layout.layout_common_title});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.ivLoginLogo, 8);
      sViewsWithIds.put(R.id.tv_login, 9);
   }

   public UnbindVerifyActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
   }

   public UnbindVerifyActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // localFieldCount 8 reserves observer slots 0 to 7, the same indexes used by
      // updateLiveDataRegistration and onFieldChange.
      super(bindingComponent, root, 8, (EditText)bindings[3], (EditText)bindings[1], (ImageView)bindings[5], (ImageView)bindings[2], (ProgressBar)bindings[6], (ImageView)bindings[8], (TextView)bindings[4], (TextView)bindings[9], (LayoutCommonTitleBinding)bindings[7]);
      // Two-way half of the email field: it copies edited text into the view model's phoneNumber
      // LiveData. With no view model or a null LiveData, the edit is dropped, not queued.
      this.inputListener = new InverseBindingListener() {
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(UnbindVerifyActivityBindingImpl.this.emailInput);
            UnbindVerifyViewModel model = UnbindVerifyActivityBindingImpl.this.viewModel;
            boolean present = true;
            if (model != null) {
               present = true;
            } else {
               present = false;
            }

            if (present) {
               MutableLiveData<String> liveData = model.getPhoneNumber();
               if (liveData != null) {
                  present = true;
               } else {
                  present = false;
               }

               if (present) {
                  liveData.setValue(text);
               }
            }

         }
      };
      // Same as the email listener, but for the password field and the smsCode LiveData.
      this.secondInputListener = new InverseBindingListener() {
         public void onChange() {
            String text = TextViewBindingAdapter.getTextString(UnbindVerifyActivityBindingImpl.this.passwordInput);
            UnbindVerifyViewModel model = UnbindVerifyActivityBindingImpl.this.viewModel;
            boolean present = true;
            if (model != null) {
               present = true;
            } else {
               present = false;
            }

            if (present) {
               MutableLiveData<String> liveData = model.getSmsCode();
               if (liveData != null) {
                  present = true;
               } else {
                  present = false;
               }

               if (present) {
                  liveData.setValue(text);
               }
            }

         }
      };
      // Immediately replaced by invalidateAll's 0x200, which every mask in executeBindings
      // includes, so the first pass computes everything.
      this.dirtyFlags = -1L;
      this.emailInput.setTag((Object)null);
      this.passwordInput.setTag((Object)null);
      this.clearButton.setTag((Object)null);
      this.toggleButton.setTag((Object)null);
      this.progressBar.setTag((Object)null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.submitText.setTag((Object)null);
      // Registers the included title binding as contained in this one, so a rebind it requests is
      // scheduled through this binding.
      this.setContainedBinding(this.titleBinding);
      this.setRootTag(root);
      // Id 2 ends in sendSmsCode and id 1 in clearPhoneNumber; see onClick.
      this.visibilityClickListener = new ClickHandler(this, 2);
      this.submitClickListener = new ClickHandler(this, 1);
      this.invalidateAll();
   }

   /**
    * Each observed slot is handled in its own block, and every block mask also includes 0x100 and
    * 0x200, so a new view model or invalidateAll refreshes every value. Example: a sendEnabled
    * change sets only 0x2, so only the 0x302 block runs and only submitText is updated. The other
    * locals take defaults that are never applied, because each view setter below is gated by the
    * same mask as its block.
    */
   public void executeBindings() {
      long dirty;
      synchronized(this) {
         // Clearing inside the lock means a change arriving during this pass sets fresh bits and
         // schedules another pass instead of being lost.
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      UnbindVerifyViewModel model = this.viewModel;
      String submitTextValue;
      boolean submitEnabled;
      int submitTextColor;
      Drawable submitBackground;
      Drawable clearDrawable;
      int progressVisibility;
      String emailValue;
      Boolean showBackButton;
      String passwordValue;
      boolean clearEnabled;
      boolean showClose;
      boolean showBadge;
      String titleHint;
      // 0x3ef covers every bit except 0x10, the bit onTitleBindingChanged sets. A change reported
      // only by the title binding skips all value reading here and is handled by executeBindingsOn
      // at the end.
      if ((dirty & 0x3efL) != 0L) {
         if ((dirty & 0x301L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getButtonText();
            } else {
               data = null;
            }

            // Re-registering on every pass moves the slot-0 observer to whatever LiveData the
            // current view model returns. Passing null drops the old observer when there is no
            // view model.
            this.updateLiveDataRegistration(0, data);
            if (data != null) {
               submitTextValue = (String)data.getValue();
            } else {
               submitTextValue = null;
            }
         } else {
            submitTextValue = null;
         }

         long submitDirty = dirty & 0x302L;
         if (submitDirty != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getSendEnabled();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(1, data);
            // safeUnbox turns a null LiveData or a null value into false, so the send control
            // falls back to its disabled look and is not clickable.
            submitEnabled = ViewDataBinding.safeUnbox(data != null ? (Boolean)data.getValue() : null);
            if (submitDirty != 0L) {
               long colorFlags;
               long drawableFlag;
               if (submitEnabled) {
                  colorFlags = dirty | 0x2000L;
                  drawableFlag = 131072L;
               } else {
                  colorFlags = dirty | 0x1000L;
                  drawableFlag = 65536L;
               }

               dirty = colorFlags | drawableFlag;
            }

            // Enabled gives the login_password color with the verification_code shape; disabled
            // gives the hint color with the wait shape.
            submitTextColor = ViewDataBinding.getColorFromResource(this.submitText, submitEnabled ? R.color.login_password : R.color.login_password_hint);
            submitBackground = submitEnabled ? AppCompatResources.getDrawable(this.submitText.getContext(), R.drawable.shape_get_verification_code) : AppCompatResources.getDrawable(this.submitText.getContext(), R.drawable.shape_get_verification_wait);
         } else {
            submitEnabled = false;
            submitTextColor = 0;
            submitBackground = null;
         }

         long clearDirty = dirty & 0x304L;
         if (clearDirty != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getSubmitEnabled();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(2, data);
            // The getSubmitEnabled value decides both whether clearButton is clickable and which
            // red-corners drawable it shows; null also counts as false.
            clearEnabled = ViewDataBinding.safeUnbox(data != null ? (Boolean)data.getValue() : null);
            if (clearDirty != 0L) {
               dirty |= clearEnabled ? 2048L : 1024L;
            }

            clearDrawable = AppCompatResources.getDrawable(this.clearButton.getContext(), clearEnabled ? R.drawable.shape_btn_red_corners : R.drawable.shape_btn_red_corners_disable);
         } else {
            clearDrawable = null;
            clearEnabled = false;
         }

         long loadingDirty = dirty & 0x308L;
         if (loadingDirty != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getVerifyingFlag();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(3, data);
            boolean loading = ViewDataBinding.safeUnbox(data != null ? (Boolean)data.getValue() : null);
            if (loadingDirty != 0L) {
               dirty |= loading ? 32768L : 16384L;
            }

            // Progress shows only while getVerifyingFlag holds true: true gives VISIBLE (0), while
            // false or null gives GONE (8).
            if (!loading) {
               progressVisibility = 8;
            } else {
               progressVisibility = 0;
            }
         } else {
            progressVisibility = 0;
         }

         // These three come from plain getters rather than LiveData, so they are read only when
         // the view model is set or everything is invalidated. A later change inside the view
         // model does not reach the title bar by itself.
         if ((dirty & 0x300L) != 0L && model != null) {
            titleHint = model.getDeviceTitle();
            showBadge = model.isCodeSending();
            showClose = model.isSubmitting();
         } else {
            titleHint = null;
            showBadge = false;
            showClose = false;
         }

         if ((dirty & 0x320L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getPhoneNumber();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(5, data);
            if (data != null) {
               emailValue = (String)data.getValue();
            } else {
               emailValue = null;
            }
         } else {
            emailValue = null;
         }

         if ((dirty & 0x340L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getLoading();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(6, data);
            if (data != null) {
               // Left as a Boolean that may be null, since the title binding's setter takes the
               // boxed value.
               showBackButton = (Boolean)data.getValue();
            } else {
               showBackButton = null;
            }
         } else {
            showBackButton = null;
         }

         if ((dirty & 0x380L) != 0L) {
            LiveData data;
            if (model != null) {
               data = model.getSmsCode();
            } else {
               data = null;
            }

            this.updateLiveDataRegistration(7, data);
            if (data != null) {
               passwordValue = (String)data.getValue();
            } else {
               passwordValue = null;
            }
         } else {
            passwordValue = null;
         }
      } else {
         passwordValue = null;
         emailValue = null;
         showBackButton = null;
         submitTextValue = null;
         submitEnabled = false;
         submitTextColor = 0;
         submitBackground = null;
         clearDrawable = null;
         progressVisibility = 0;
         titleHint = null;
         showClose = false;
         clearEnabled = false;
         showBadge = false;
      }

      // TextViewBindingAdapter.setText leaves the view alone when the text already matches, so the
      // value written back through inputListener does not loop back into the field.
      if ((dirty & 0x320L) != 0L) {
         TextViewBindingAdapter.setText(this.emailInput, emailValue);
      }

      // Only the full-rebind bit installs the watchers and the toggle listener, so setViewModel
      // alone never re-attaches them. They still follow a new model, because they read
      // this.viewModel when an event happens.
      if ((dirty & 0x200L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.inputListener);
         TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.secondInputListener);
         this.toggleButton.setOnClickListener(this.submitClickListener);
      }

      if ((dirty & 0x380L) != 0L) {
         TextViewBindingAdapter.setText(this.passwordInput, passwordValue);
      }

      if ((dirty & 0x304L) != 0L) {
         this.clearButton.setClickable(clearEnabled);
         ImageViewBindingAdapter.setImageDrawable(this.clearButton, clearDrawable);
      }

      if ((dirty & 0x308L) != 0L) {
         this.progressBar.setVisibility(progressVisibility);
      }

      if ((dirty & 0x302L) != 0L) {
         ViewBindingAdapter.setBackground(this.submitText, submitBackground);
         this.submitText.setTextColor(submitTextColor);
         // Passing submitEnabled as the clickable flag means the id-2 click, which reaches
         // sendSmsCode, fires only while getSendEnabled is true.
         ViewBindingAdapter.setClickListener(this.submitText, this.visibilityClickListener, submitEnabled);
      }

      if ((dirty & 0x301L) != 0L) {
         TextViewBindingAdapter.setText(this.submitText, submitTextValue);
      }

      if ((dirty & 0x340L) != 0L) {
         this.titleBinding.setShowBackButton(showBackButton);
      }

      // With a null view model these push a null hint and false flags, clearing the title bar
      // state.
      if ((dirty & 0x300L) != 0L) {
         this.titleBinding.setShowBadge(showBadge);
         this.titleBinding.setShowClose(showClose);
         this.titleBinding.setHint(titleHint);
      }

      // Runs unconditionally, even when no bit was dirty here, so pending changes in the title
      // binding are always flushed with this pass.
      ViewDataBinding.executeBindingsOn(this.titleBinding);
   }

   /**
    * Also true when only the title binding has pending work, since that work is executed from this
    * binding's pass.
    */
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      return this.titleBinding.hasPendingBindings();
   }

   /**
    * Sets only 0x200, which wipes any pending observed bits. Nothing is lost, because every block
    * mask includes 0x200.
    */
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 512L;
      }

      this.titleBinding.invalidateAll();
      this.requestRebind();
   }

   /**
    * Source ids match the ClickHandler instances built in the constructor; any other id, or a
    * missing view model, does nothing.
    */
   public final void onClick(int sourceId, View view) {
      boolean present = false;
      if (sourceId != 1) {
         if (sourceId == 2) {
            UnbindVerifyViewModel model = this.viewModel;
            if (model != null) {
               present = true;
            }

            if (present) {
               model.sendSmsCode();
            }
         }
      } else {
         UnbindVerifyViewModel model = this.viewModel;
         if (model != null) {
            present = true;
         }

         if (present) {
            model.clearPhoneNumber();
         }
      }

   }

   /**
    * Always false, so the view model can only be installed through setViewModel and never through
    * a generic variable id.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   /**
    * Dispatches by observer slot. A handler that returns true has marked its bit, and the base
    * class then schedules a rebind. Slots 1 and 2 go to onToggleChanged and onClearableChanged,
    * whose bits feed the getSendEnabled and getSubmitEnabled blocks.
    */
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onButtonTextChanged((MutableLiveData)object, fieldId);
      case 1:
         return this.onToggleChanged((MutableLiveData)object, fieldId);
      case 2:
         return this.onClearableChanged((MutableLiveData)object, fieldId);
      case 3:
         return this.onVisibleChanged((MutableLiveData)object, fieldId);
      case 4:
         return this.onTitleBindingChanged((LayoutCommonTitleBinding)object, fieldId);
      case 5:
         return this.onPrimaryTextChanged((MutableLiveData)object, fieldId);
      case 6:
         return this.onEnabledChanged((MutableLiveData)object, fieldId);
      case 7:
         return this.onSecondaryTextChanged((MutableLiveData)object, fieldId);
      default:
         return false;
      }
   }

   /**
    * The owner is passed on to the title binding too, because LiveData in a binding is only
    * observed once a lifecycle owner is set.
    */
   public void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      this.titleBinding.setLifecycleOwner(owner);
   }

   /**
    * Sets 0x100 so every block in executeBindings reruns and moves each observer slot to the new
    * model's LiveData. A null model unregisters them all and resets the views to their null and
    * false defaults.
    */
   public void setViewModel(UnbindVerifyViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         this.dirtyFlags |= 256L;
      }

      this.notifyPropertyChanged(9);
      super.requestRebind();
   }

   /**
    * Each handler below reacts only to fieldId 0, the value reported for a whole-object change,
    * and sets its slot's bit: 1 for slot 0, 2 for slot 1, and so on up to 128 for slot 7.
    */
   public final boolean onButtonTextChanged(MutableLiveData<String> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
         }
      }

      return changed;
   }

   public final boolean onClearableChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 4L;
         }
      }

      return changed;
   }

   public final boolean onEnabledChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 64L;
         }
      }

      return changed;
   }

   public final boolean onPrimaryTextChanged(MutableLiveData<String> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 32L;
         }
      }

      return changed;
   }

   public final boolean onSecondaryTextChanged(MutableLiveData<String> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 128L;
         }
      }

      return changed;
   }

   /**
    * Bit 16 is excluded by the 0x3ef mask in executeBindings, so this only makes a pass run, and
    * the title binding is then updated by executeBindingsOn.
    */
   public final boolean onTitleBindingChanged(LayoutCommonTitleBinding binding, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 16L;
         }
      }

      return changed;
   }

   public final boolean onToggleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 2L;
         }
      }

      return changed;
   }

   public final boolean onVisibleChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      boolean changed;
      if (fieldId == 0) {
         changed = true;
      } else {
         changed = false;
      }

      if (changed) {
         synchronized(this) {
            this.dirtyFlags |= 8L;
         }
      }

      return changed;
   }
}
