/*
 * Binds a member-center layout to a MemberCenterViewModel and keeps an included title bar in step
 * with it. Four LiveData are observed: getCanRenew toggles the buttons and hint, getVipYears picks
 * which of five option frames gets the selected background, getVipYearsDisplay swaps previewFrame
 * and resultList, and getShowVipCard feeds the title's back button. Each change sets a bit in
 * mDirtyFlags and requests a rebind, and executeBindings clears the bits under the lock and
 * updates only the views they cover. Bits: 1 canRenew, 2 vipYears, 4 title, 8 vipYearsDisplay, 16
 * showVipCard, 32 view model, 64 full rebind.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanletia.barcode.scanner.R;
import com.phillipcalvin.iconbutton.IconButton;

import androidx.databinding.adapters.ViewBindingAdapter;
import app.viewmodel.MemberCenterViewModel;
import androidx.appcompat.content.res.AppCompatResources;

public class ScanSettingsBinding2 extends BatchScanContentBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Pending-change bitmask guarded by synchronized(this); see the bit list above.
    */
   public long mDirtyFlags;
   public final ConstraintLayout rootLayout;
   /**
    * Hidden when canRenew is true and shown otherwise.
    */
   public final TextView tvHint;

   static {
      // Slot 0 is the root, slots 1 to 9 are tagged views with binding expressions, slot 10 is the
      // included title and slots 11 to 13 are views found by id.
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(14);
      sIncludes = includes;
      includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{10}, new int[]{R.layout.layout_common_title});
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.contentLayout, 11);
      viewsWithIds.put(R.id.tv_buy_know, 12);
      viewsWithIds.put(R.id.about_member_more, 13);
   }

   public ScanSettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
   }

   public ScanSettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 5 observed local fields, ids 0 to 4. Each id must agree between onFieldChange and the
      // updateLiveDataRegistration call that registers it in executeBindings.
      super(bindingComponent, root, 5, (TextView)bindings[13], (IconButton)bindings[8], (IconButton)bindings[9], (IconButton)bindings[6], (LinearLayout)bindings[11], (TextView)bindings[12], (LayoutCommonTitleBinding)bindings[10], (FrameLayout)bindings[1], (LinearLayout)bindings[2], (FrameLayout)bindings[3], (LinearLayout)bindings[4], (LinearLayout)bindings[5]);
      // All ones only until invalidateAll below replaces it with bit 64.
      this.mDirtyFlags = -1L;
      this.leftButton.setTag((Object)null);
      this.centerButton.setTag((Object)null);
      this.rightButton.setTag((Object)null);
      ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout = rootLayout;
      rootLayout.setTag((Object)null);
      TextView tvHint = (TextView)bindings[7];
      this.tvHint = tvHint;
      tvHint.setTag((Object)null);
      // Links the included title so it shares this binding's lifecycle and rebind pass.
      setContainedBinding(this.titleBar);
      this.previewFrame.setTag((Object)null);
      this.resultList.setTag((Object)null);
      this.overlayFrame.setTag((Object)null);
      this.panelLeft.setTag((Object)null);
      this.panelRight.setTag((Object)null);
      setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // No variable id is accepted; the view model arrives only through setViewModel.
      return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Ids are 0 canRenew, 1 vipYears, 2 the included title, 3 vipYearsDisplay and 4 showVipCard;
      // an unknown id returns false and triggers no rebind.
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               if (localFieldId != 3) {
                  if (localFieldId != 4) {
                     return false;
                  } else {
                     return this.onChangeSwitch((androidx.lifecycle.MutableLiveData)object, fieldId);
                  }
               } else {
                  return this.onChangeRatio((androidx.lifecycle.MutableLiveData)object, fieldId);
               }
            } else {
               return this.onChangeTitleLayout((LayoutCommonTitleBinding)object, fieldId);
            }
         } else {
            return this.onChangeZoom((androidx.lifecycle.MutableLiveData)object, fieldId);
         }
      } else {
         return this.onChangeEnabled((androidx.lifecycle.MutableLiveData)object, fieldId);
      }
   }

   @Override
   public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
      // Calling super first lets the LiveData registrations here use the new owner, and the title
      // gets the same owner for its own LiveData.
      super.setLifecycleOwner(owner);
      this.titleBar.setLifecycleOwner(owner);
   }

   @Override
   public void setViewModel(MemberCenterViewModel viewModel) {
      this.viewModel = viewModel;
      // Bit 32 alone makes every view-model-dependent branch in executeBindings run again.
      synchronized(this) {
         this.mDirtyFlags |= 32L;
      }

      this.notifyPropertyChanged(9);
      super.requestRebind();
   }

   /**
    * Field id 0 marks the whole included binding as changed; bit 4 is set and true returned so a
    * rebind follows.
    */
   public final boolean onChangeTitleLayout(LayoutCommonTitleBinding titleBinding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Emissions from slot 4 set bit 16, which reruns the back-button branch.
    */
   public final boolean onChangeSwitch(androidx.lifecycle.MutableLiveData<Boolean> switchData, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return true;
         }
      }
      return false;
   }

   /**
    * Emissions from slot 0 set bit 1, which reruns the button and hint visibility branch.
    */
   public final boolean onChangeEnabled(androidx.lifecycle.MutableLiveData<Boolean> enabledData, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   /**
    * Emissions from slot 3 set bit 8, which reruns the previewFrame and resultList visibility
    * swap.
    */
   public final boolean onChangeRatio(androidx.lifecycle.MutableLiveData<Float> ratioData, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   /**
    * Emissions from slot 1 set bit 2, which reruns all five option backgrounds.
    */
   public final boolean onChangeZoom(androidx.lifecycle.MutableLiveData<Float> zoomData, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   // Rebinds only the views whose dirty bits are set; 64 marks a full rebind.
   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Reading and zeroing the flags in one locked step means a change that lands mid-pass
         // sets fresh bits for a later pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      MemberCenterViewModel viewModel = this.viewModel;
      int enabledVisibility;
      int disabledVisibility;
      float zoom;
      boolean zoomIsOne;
      Drawable panelRightBackground;
      Drawable resultListBackground;
      Drawable previewFrameBackground;
      Drawable panelLeftBackground;
      String hint;
      boolean showBadge;
      boolean showClose;
      int resultListVisibility;
      Boolean showBackButton;
      int previewFrameVisibility;
      // Mask 123 is every bit except 4; when only the title bit is set, this block is skipped and
      // only executeBindingsOn at the end does work.
      if ((dirtyFlags & 123L) != 0L) {
         // Mask 97 (bits 1, 32, 64) selects canRenew.
         long enabledDirty = dirtyFlags & 97L;
         if (enabledDirty != 0L) {
            LiveData enabledData;
            if (viewModel != null) {
               enabledData = viewModel.getCanRenew();
            } else {
               enabledData = null;
            }

            updateLiveDataRegistration(0, enabledData);
            // A null LiveData or a null value unboxes to false.
            boolean enabled = safeUnbox(enabledData != null ? (Boolean)enabledData.getValue() : null);
            if (enabledDirty != 0L) {
               if (enabled) {
                  dirtyFlags |= 1048576L | 67108864L;
               } else {
                  dirtyFlags |= 524288L | 33554432L;
               }
            }

            // The two results are always opposites: canRenew true shows rightButton (0) and hides
            // leftButton, centerButton and tvHint (8), and false does the reverse.
            enabledVisibility = enabled ? 0 : 8;
            disabledVisibility = enabled ? 8 : 0;
         } else {
            enabledVisibility = 0;
            disabledVisibility = 0;
         }

         // Mask 98 (bits 2, 32, 64) selects vipYears.
         long zoomDirty = dirtyFlags & 98L;
         if (zoomDirty != 0L) {
            LiveData zoomData;
            if (viewModel != null) {
               zoomData = viewModel.getVipYears();
            } else {
               zoomData = null;
            }

            updateLiveDataRegistration(1, zoomData);
            // A null value unboxes to 0.0F, which equals none of the five option constants.
            zoom = safeUnbox(zoomData != null ? (Float)zoomData.getValue() : null);
            // These are exact float comparisons, so a value such as 0.25F selects none of the four
            // frames below.
            boolean zoomIsThree = zoom == 3.0F;
            boolean zoomIsSmall = zoom == 0.08F;
            boolean zoomIsMedium = zoom == 0.24F;
            boolean zoomIsTwo = zoom == 2.0F;
            zoomIsOne = zoom == 1.0F;
            if (zoomDirty != 0L) {
               dirtyFlags |= zoomIsThree ? 16777216L : 8388608L;
            }

            if ((dirtyFlags & 98L) != 0L) {
               dirtyFlags |= zoomIsSmall ? 65536L : 32768L;
            }

            if ((dirtyFlags & 98L) != 0L) {
               dirtyFlags |= zoomIsMedium ? 4194304L : 2097152L;
            }

            if ((dirtyFlags & 98L) != 0L) {
               dirtyFlags |= zoomIsTwo ? 262144L : 131072L;
            }

            if ((dirtyFlags & 98L) != 0L) {
               dirtyFlags |= zoomIsOne ? 1024L : 512L;
            }

            // Each option's background depends on whether the zoom equals its value.
            Context panelRightContext = this.panelRight.getContext();
            // Mapping of values to frames: 3.0F panelRight, 0.08F resultList, 0.24F previewFrame
            // and 2.0F panelLeft; 1.0F goes to overlayFrame after this block.
            panelRightBackground = zoomIsThree ? AppCompatResources.getDrawable(panelRightContext, R.drawable.shape_member_price_selected) : AppCompatResources.getDrawable(panelRightContext, R.drawable.shape_member_price);
            Context resultListContext = this.resultList.getContext();
            resultListBackground = zoomIsSmall ? AppCompatResources.getDrawable(resultListContext, R.drawable.shape_member_price_selected) : AppCompatResources.getDrawable(resultListContext, R.drawable.shape_member_price);
            Context previewFrameContext = this.previewFrame.getContext();
            previewFrameBackground = zoomIsMedium ? AppCompatResources.getDrawable(previewFrameContext, R.drawable.shape_member_price_selected) : AppCompatResources.getDrawable(previewFrameContext, R.drawable.shape_member_price);
            Context panelLeftContext = this.panelLeft.getContext();
            panelLeftBackground = zoomIsTwo ? AppCompatResources.getDrawable(panelLeftContext, R.drawable.shape_member_price_selected) : AppCompatResources.getDrawable(panelLeftContext, R.drawable.shape_member_price);
         } else {
            // When vipYears is not re-read, the backgrounds stay null, but the block that applies
            // them is skipped too because it uses the same mask 98.
            zoom = 0.0F;
            panelLeftBackground = null;
            resultListBackground = null;
            panelRightBackground = null;
            previewFrameBackground = null;
            zoomIsOne = false;
         }

         // Mask 96 (bits 32, 64): the title text and the badge and close flags come from plain
         // getters, so they refresh only with a new view model or a full rebind. getTitle feeds
         // the title's hint.
         if ((dirtyFlags & 96L) != 0L && viewModel != null) {
            hint = viewModel.getTitle();
            showBadge = viewModel.getShowBadge();
            showClose = viewModel.getShowClose();
         } else {
            hint = null;
            showBadge = false;
            showClose = false;
         }

         // Mask 104 (bits 8, 32, 64) selects vipYearsDisplay.
         long ratioDirty = dirtyFlags & 104L;
         if (ratioDirty != 0L) {
            LiveData ratioData;
            if (viewModel != null) {
               ratioData = viewModel.getVipYearsDisplay();
            } else {
               ratioData = null;
            }

            updateLiveDataRegistration(3, ratioData);
            boolean ratioIsSmall = safeUnbox(ratioData != null ? (Float)ratioData.getValue() : null) == 0.08F;
            if (ratioDirty != 0L) {
               if (ratioIsSmall) {
                  dirtyFlags |= 256L | 16384L;
               } else {
                  dirtyFlags |= 128L | 8192L;
               }
            }

            // Exactly one of the pair is visible: 0.08F shows resultList and hides previewFrame,
            // and any other value, null included, does the reverse.
            resultListVisibility = ratioIsSmall ? 0 : 8;
            previewFrameVisibility = ratioIsSmall ? 8 : 0;
         } else {
            resultListVisibility = 0;
            previewFrameVisibility = 0;
         }

         // Mask 112 (bits 16, 32, 64): the showVipCard value is passed on boxed, so a missing
         // value reaches the title as null rather than false.
         if ((dirtyFlags & 112L) != 0L) {
            LiveData switchData;
            if (viewModel != null) {
               switchData = viewModel.getShowVipCard();
            } else {
               switchData = null;
            }

            updateLiveDataRegistration(4, switchData);
            if (switchData != null) {
               showBackButton = (Boolean)switchData.getValue();
            } else {
               showBackButton = null;
            }
         } else {
            showBackButton = null;
         }
      } else {
         // These defaults apply when only bit 4 is set or no bit is set; every setter block below
         // is then skipped.
         zoom = 0.0F;
         showBackButton = null;
         panelLeftBackground = null;
         hint = null;
         enabledVisibility = 0;
         resultListBackground = null;
         previewFrameVisibility = 0;
         resultListVisibility = 0;
         disabledVisibility = 0;
         panelRightBackground = null;
         previewFrameBackground = null;
         showBadge = false;
         showClose = false;
         zoomIsOne = false;
      }

      boolean overlaySelected = (dirtyFlags & 512L) != 0L && zoom == 0.0F;
      long overlayDirty = dirtyFlags & 98L;
      Drawable overlayFrameBackground;
      if (overlayDirty != 0L) {
         // A vipYears value of 1.0F selects the overlay frame.
         if (zoomIsOne) {
            overlaySelected = true;
         }

         if (overlayDirty != 0L) {
            dirtyFlags |= overlaySelected ? 4096L : 2048L;
         }

         // Uses the same selected and plain drawable pair as the other four frames, looked up from
         // the overlay frame's own context.
         overlayFrameBackground = overlaySelected ? AppCompatResources.getDrawable(this.overlayFrame.getContext(), R.drawable.shape_member_price_selected) : AppCompatResources.getDrawable(this.overlayFrame.getContext(), R.drawable.shape_member_price);
      } else {
         overlayFrameBackground = null;
      }

      // Mask 97 matches the canRenew branch, so these four views change only when their values
      // were recomputed.
      if ((dirtyFlags & 97L) != 0L) {
         this.leftButton.setVisibility(disabledVisibility);
         this.centerButton.setVisibility(disabledVisibility);
         this.rightButton.setVisibility(enabledVisibility);
         this.tvHint.setVisibility(disabledVisibility);
      }

      if ((dirtyFlags & 112L) != 0L) {
         // Only the back button follows showVipCard; the other title values use mask 96 below.
         this.titleBar.setShowBackButton(showBackButton);
      }

      if ((dirtyFlags & 96L) != 0L) {
         this.titleBar.setShowBadge(showBadge);
         this.titleBar.setShowClose(showClose);
         this.titleBar.setHint(hint);
      }

      // All five backgrounds are written together, so selecting one option also resets the
      // previously selected frame to the plain drawable.
      if ((dirtyFlags & 98L) != 0L) {
         ViewBindingAdapter.setBackground(this.previewFrame, previewFrameBackground);
         ViewBindingAdapter.setBackground(this.resultList, resultListBackground);
         ViewBindingAdapter.setBackground(this.overlayFrame, overlayFrameBackground);
         ViewBindingAdapter.setBackground(this.panelLeft, panelLeftBackground);
         ViewBindingAdapter.setBackground(this.panelRight, panelRightBackground);
      }

      // Visibility is set apart from the backgrounds, so previewFrame or resultList can keep a
      // selected background while hidden.
      if ((dirtyFlags & 104L) != 0L) {
         this.previewFrame.setVisibility(previewFrameVisibility);
         this.resultList.setVisibility(resultListVisibility);
      }

      // Runs on every pass, so the values just given to the title and its own pending changes are
      // applied now.
      executeBindingsOn(this.titleBar);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Pending bindings in the included title also count as pending here.
      if (this.titleBar.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning replaces any partial bits with bit 64, which is contained in every mask
         // tested on the incoming flags, so the next pass recomputes everything.
         this.mDirtyFlags = 64L;
      }

      // Bit 64 does not reach the included title's own flags, so the title is invalidated
      // separately.
      this.titleBar.invalidateAll();
      this.requestRebind();
   }
}
