/*
 * Binds the about screen layout to an AboutViewModel and keeps an included title bar in step with
 * it. The constructors map the inflated tree into slots and pass them to DetailBinding2.
 * setViewModel and the LiveData callbacks set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits under the lock and updates only the views they
 * cover. The count LiveData drives cardView visibility and tvVersion text, the visible LiveData
 * drives textFour, and plain view model getters feed the included title. Bits: 1 count, 2 visible,
 * 4 title, 8 view model, 16 full rebind.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.view.CircleImageView;

import about.AboutViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AboutFragmentBinding extends DetailBinding2 {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   /**
    * Pending-change bitmask guarded by synchronized(this); writers OR bits into it and
    * executeBindings swaps it to zero.
    */
   public long mDirtyFlags;
   public final ConstraintLayout rootLayout;
   public final TextView tvVersion;

   static {
      // The size 28 must match the count passed to mapBindings in the first constructor and cover the
      // highest slot cast in the second. Slot 5 holds the included title layout.
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(28);
      sIncludes = includes;
      // The included title sits under the root at slot 0, and mapBindings places its binding in
      // bindings[5].
      includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{5}, new int[]{R.layout.layout_common_title});
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      // Slots 0 to 4 carry binding expressions and are found by tag, so only slots 6 to 27 need
      // this id map.
      viewsWithIds.put(R.id.login_layout, 6);
      viewsWithIds.put(R.id.img_scan, 7);
      viewsWithIds.put(R.id.tv_user_account, 8);
      viewsWithIds.put(R.id.tv_login_detail, 9);
      viewsWithIds.put(R.id.user_member_center_layout, 10);
      viewsWithIds.put(R.id.member_card_icon_bg, 11);
      viewsWithIds.put(R.id.tv_member_card_title, 12);
      viewsWithIds.put(R.id.tv_member_card_desc, 13);
      viewsWithIds.put(R.id.tv_member_card_action, 14);
      viewsWithIds.put(R.id.scan_settings_layout, 15);
      viewsWithIds.put(R.id.tv_scan_settings, 16);
      viewsWithIds.put(R.id.recycle_bin_layout, 17);
      viewsWithIds.put(R.id.user_current_version, 18);
      viewsWithIds.put(R.id.user_aboutus_layout, 19);
      viewsWithIds.put(R.id.tvDevStatus, 20);
      viewsWithIds.put(R.id.user_share_layout, 21);
      viewsWithIds.put(R.id.tvShare, 22);
      viewsWithIds.put(R.id.unbind_device_layout, 23);
      viewsWithIds.put(R.id.tvUnbindDevice, 24);
      viewsWithIds.put(R.id.user_feedback_layout, 25);
      viewsWithIds.put(R.id.feedbackStatus, 26);
      viewsWithIds.put(R.id.express_container, 27);
   }

   public AboutFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
      // mapBindings fills an Object array of 28 slots from the view tree, and the second
      // constructor casts it slot by slot.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
   }

   public AboutFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 3 is the number of observed local fields, ids 0 to 2, dispatched in onFieldChange. Every cast is
      // positional, so reordering slots or arguments swaps views of the same type without a
      // compile error.
      super(bindingComponent, root, 3, (CardView)bindings[3], (FrameLayout)bindings[27], (TextView)bindings[26], (CircleImageView)bindings[7], (LinearLayout)bindings[6], (FrameLayout)bindings[11], (LinearLayout)bindings[17], (LinearLayout)bindings[15], (TextView)bindings[2], (TextView)bindings[20], (TextView)bindings[1], (TextView)bindings[9], (TextView)bindings[14], (TextView)bindings[13], (TextView)bindings[12], (TextView)bindings[16], (TextView)bindings[22], (TextView)bindings[24], (TextView)bindings[8], (LinearLayout)bindings[23], (LinearLayout)bindings[19], (LinearLayout)bindings[18], (LinearLayout)bindings[25], (LinearLayout)bindings[10], (LinearLayout)bindings[21], (LayoutCommonTitleBinding)bindings[5]);
      // All ones only until invalidateAll below overwrites it with the full-rebind bit 16.
      this.mDirtyFlags = -1L;
      // mapBindings located these views by their tag; clearing it leaves the tag free for other
      // use.
      this.cardView.setTag((Object)null);
      ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout = rootLayout;
      rootLayout.setTag((Object)null);
      TextView tvVersion = (TextView)bindings[4];
      this.tvVersion = tvVersion;
      tvVersion.setTag((Object)null);
      this.textTwo.setTag((Object)null);
      this.textFour.setTag((Object)null);
      // Registers the included title so it follows this binding's rebinds and lifecycle.
      setContainedBinding(this.includedTitle);
      setRootTag(root);
      // Schedules the first full pass, so no view shows view model data until executeBindings
      // runs.
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // No variable id is handled here, so callers must go through setViewModel.
      return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Local ids must match the slots passed to updateLiveDataRegistration in executeBindings: 0 count, 1 visible. Id 2 is the included
      // title.
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               return false;
            } else {
               return this.onChangeLayoutCommonTitle((LayoutCommonTitleBinding)object, fieldId);
            }
         } else {
            return this.onChangeVisible((androidx.lifecycle.MutableLiveData)object, fieldId);
         }
      } else {
         return this.onChangeCount((androidx.lifecycle.MutableLiveData)object, fieldId);
      }
   }

   @Override
   public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
      // Calling super first lets the LiveData registrations here use the new owner, and the
      // included title gets the same owner for its own LiveData.
      super.setLifecycleOwner(owner);
      this.includedTitle.setLifecycleOwner(owner);
   }

   @Override
   public void setViewModel(AboutViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // Bit 8 alone makes every view-model-dependent branch in executeBindings run again.
         this.mDirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(9);
      // Schedules executeBindings instead of running it inline, so several setter calls before it
      // runs share one pass.
      super.requestRebind();
   }

   /**
    * Field id 0 means the whole included binding changed; bit 4 is set and true returned so a
    * rebind follows, while any other field id returns false.
    */
   public final boolean onChangeLayoutCommonTitle(LayoutCommonTitleBinding titleBinding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Called when the LiveData registered in slot 1 emits; bit 2 reruns the textFour branch.
    */
   public final boolean onChangeVisible(androidx.lifecycle.MutableLiveData<Boolean> visibleData, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Called when slot 0 emits; bit 1 reruns the cardView and tvVersion branch, so a count going
    * from 0 to 3 makes the card visible.
    */
   public final boolean onChangeCount(androidx.lifecycle.MutableLiveData<Integer> countData, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   // Rebinds only the views whose dirty bits are set; 16 marks a full rebind.
   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Reading and zeroing the flags in one locked step means a change that lands mid-pass
         // sets fresh bits for a later pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      AboutViewModel viewModel = this.viewModel;
      int cardVisibility;
      boolean showBadge;
      boolean showClose;
      boolean showBackButton;
      String hint;
      int textFourVisibility;
      String countText;
      // Mask 27 is bits 1, 2, 8 and 16; when only bit 4 is set, this whole block is skipped and
      // only the included title is rebound at the end.
      if ((dirtyFlags & 27L) != 0L) {
         // Mask 25 (bits 1, 8, 16) means the count is re-read on its own change, a new view model
         // or a full rebind.
         long countDirty = dirtyFlags & 25L;
         if (countDirty != 0L) {
            LiveData countData;
            if (viewModel != null) {
               countData = viewModel.getCount();
            } else {
               countData = null;
            }

            // Registers the count LiveData in slot 0 so its emissions reach onChangeCount; passing
            // null drops the observer on whatever that slot held before.
            updateLiveDataRegistration(0, countData);
            Integer count;
            if (countData != null) {
               count = (Integer)countData.getValue();
            } else {
               count = null;
            }

            // A count of 3 gives the text "3" and a visible card; a count of 0 gives the text "0"
            // but a GONE card.
            countText = count != null ? count.toString() : null;
            // The card is VISIBLE (0) only when count is positive, otherwise GONE (8). A null
            // count gives null text.
            boolean hasCount = safeUnbox(count) > 0;
            if (countDirty != 0L) {
               dirtyFlags |= hasCount ? 64L : 32L;
            }

            cardVisibility = hasCount ? 0 : 8;
         } else {
            cardVisibility = 0;
            countText = null;
         }

         // Hint and the three title flags come from plain getters, not LiveData, so they change on
         // screen only after setViewModel or invalidateAll; with no view model they fall back to
         // false and null.
         if ((dirtyFlags & 24L) != 0L && viewModel != null) {
            hint = viewModel.getHint();
            showBadge = viewModel.getShowBadge();
            showClose = viewModel.getShowClose();
            showBackButton = viewModel.getShowBackButton();
         } else {
            showBadge = false;
            showClose = false;
            showBackButton = false;
            hint = null;
         }

         // Mask 26 (bits 2, 8, 16) selects the visible branch; a null LiveData or a null value
         // unboxes to false, which makes textFour GONE.
         long visibleDirty = dirtyFlags & 26L;
         if (visibleDirty != 0L) {
            LiveData visibleData;
            if (viewModel != null) {
               visibleData = viewModel.getVisible();
            } else {
               visibleData = null;
            }

            // Slot 1 matches the id that onFieldChange routes to onChangeVisible.
            updateLiveDataRegistration(1, visibleData);
            boolean visible = safeUnbox(visibleData != null ? (Boolean)visibleData.getValue() : null);
            if (visibleDirty != 0L) {
               dirtyFlags |= visible ? 256L : 128L;
            }

            textFourVisibility = visible ? 0 : 8;
         } else {
            textFourVisibility = 0;
         }
      } else {
         // These defaults apply when none of bits 1, 2, 8 or 16 is set; every setter block below
         // is then skipped as well, so the defaults are never applied to a view.
         cardVisibility = 0;
         textFourVisibility = 0;
         showBadge = false;
         showClose = false;
         showBackButton = false;
         hint = null;
         countText = null;
      }

      if ((dirtyFlags & 25L) != 0L) {
         // tvVersion shows the count text; this mask is the same one that computed both values.
         this.cardView.setVisibility(cardVisibility);
         TextViewBindingAdapter.setText(this.tvVersion, countText);
      }

      if ((dirtyFlags & 16L) != 0L) {
         // This fixed text is written only on a full rebind (bit 16).
         TextViewBindingAdapter.setText(this.textTwo, String.join("", new CharSequence[]{"V", "1.5.8"}));
      }

      if ((dirtyFlags & 26L) != 0L) {
         this.textFour.setVisibility(textFourVisibility);
      }

      if ((dirtyFlags & 24L) != 0L) {
         this.includedTitle.setShowBackButton(showBackButton);
         this.includedTitle.setShowBadge(showBadge);
         this.includedTitle.setShowClose(showClose);
         this.includedTitle.setHint(hint);
      }

      // Runs on every pass, so the values just passed to the included title and its own pending
      // changes are applied within this pass.
      executeBindingsOn(this.includedTitle);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Pending when this binding has bits set or when the included title has its own.
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.includedTitle.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Assigning instead of OR-ing replaces any partial bits with bit 16, which every mask in
         // executeBindings contains.
         this.mDirtyFlags = 16L;
      }

      // Bit 16 here does not reach the included title's own flags, so the title is invalidated
      // separately.
      this.includedTitle.invalidateAll();
      this.requestRebind();
   }
}
