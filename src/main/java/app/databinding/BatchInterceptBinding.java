/*
 * Binds an intercept screen to BatchInterceptViewModel. It maps eleven view slots and watches two
 * LiveData values, the scan count and the searching flag, plus the included title binding,
 * recording each change as a bit in dirtyFlags. setViewModel, LiveData callbacks routed by
 * onFieldChange, and invalidateAll each set a bit that leads to a rebind. executeBindings then
 * takes and clears the bits, rebuilds the hint text, feeds the title binding and runs that
 * binding's own pending work. hasPendingBindings and setLifecycleOwner also cover the included
 * binding.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.batch.BatchInterceptViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;

public class BatchInterceptBinding extends BatchInterceptActivityBinding {
   /**
    * Eleven slots for mapBindings: 0 is the root layout, 1 is a TextView handed to the parent, 2
    * is the included title and 3 to 10 are the views listed in VIEW_IDS.
    */
   public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
   public static final SparseIntArray VIEW_IDS;
   public long dirtyFlags;
   public final ConstraintLayout rootLayout;

   static {
      // The layout_common_title include under the root, index 0, is inflated into slot 2 as a
      // LayoutCommonTitleBinding.
      INCLUDES.setIncludes(0, new String[]{"layout_common_title"}, new int[]{2}, new int[]{R.layout.layout_common_title});
      SparseIntArray ids = new SparseIntArray();
      VIEW_IDS = ids;
      ids.put(R.id.searchView, 3);
      VIEW_IDS.put(R.id.et_search_input, 4);
      VIEW_IDS.put(R.id.iv_delete, 5);
      VIEW_IDS.put(R.id.imgScan, 6);
      VIEW_IDS.put(R.id.titleView, 7);
      VIEW_IDS.put(R.id.tv_filter_data, 8);
      VIEW_IDS.put(R.id.tv_clear_data, 9);
      VIEW_IDS.put(R.id.historyRecyclerView, 10);
   }

   public BatchInterceptBinding(DataBindingComponent component, View root) {
      this(component, root, ViewDataBinding.mapBindings(component, root, 11, INCLUDES, VIEW_IDS));
   }

   public BatchInterceptBinding(DataBindingComponent component, View root, Object[] bindings) {
      // Three local fields, ids 0 to 2, as dispatched in onFieldChange.
      super(component, root, 3, (PluginEditText)bindings[4], (RecyclerView)bindings[10], (ImageView)bindings[6], (ImageView)bindings[5], (ConstraintLayout)bindings[3], (ConstraintLayout)bindings[7], (TextView)bindings[9], (TextView)bindings[8], (TextView)bindings[1], (LayoutCommonTitleBinding)bindings[2]);
      // invalidateAll() at the end of this constructor replaces this with 16.
      this.dirtyFlags = -1L;
      this.rootLayout = (ConstraintLayout)bindings[0];
      // Slots 0 and 1 are not in VIEW_IDS; their tags are cleared once the views sit in their
      // fields.
      this.rootLayout.setTag((Object)null);
      this.hintText.setTag((Object)null);
      // Makes this binding the container of the title binding, so the child's rebind requests go
      // through this one.
      this.setContainedBinding(this.titleBinding);
      // Stores this binding on the root view so it can later be looked up from that view.
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               return false;
            } else {
               return this.onScanningChanged((MutableLiveData)object, fieldId);
            }
         } else {
            return this.onCommonTitleChanged((LayoutCommonTitleBinding)object, fieldId);
         }
      } else {
         return this.onCountChanged((MutableLiveData)object, fieldId);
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
   public void setViewModel(BatchInterceptViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         this.dirtyFlags |= 8L;
      }
      this.notifyPropertyChanged(9);
      super.requestRebind();
   }

   public final boolean onCommonTitleChanged(LayoutCommonTitleBinding binding, int fieldId) {
      // Only fieldId 0, a change of the whole object, marks bit 2. Bit 2 is outside both own
      // masks, so such a change leads only to the title binding's pending work at the end of
      // executeBindings().
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
   }

   public final boolean onCountChanged(MutableLiveData<Integer> liveData, int fieldId) {
      // Bit 1 is in mask 29 but not in 24, so a new count rebuilds the hint and leaves the title
      // values untouched.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   public final boolean onScanningChanged(MutableLiveData<Boolean> liveData, int fieldId) {
      // Bit 4 is in mask 29 only, so a change of the searching flag rebuilds the hint.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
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

      BatchInterceptViewModel model = this.viewModel;
      long countDirty = dirty & 29L;
      boolean enableDelete = false;
      String title = null;
      String hint = null;
      boolean enableSearch;
      boolean enableMore;
      int iconRes;
      if (countDirty != 0L) {
         LiveData countData;
         LiveData loadingData;
         if (model != null) {
            countData = model.getScanCount();
            loadingData = model.isSearching();
         } else {
            countData = null;
            loadingData = null;
         }

         // Points local field 0 at the current count LiveData; with no model, null removes the old
         // registration.
         this.updateLiveDataRegistration(0, countData);
         this.updateLiveDataRegistration(2, loadingData);
         Integer count = countData != null ? (Integer)countData.getValue() : null;
         // safeUnbox turns a missing flag into false, which selects R.string.all.
         boolean loading = ViewDataBinding.safeUnbox(loadingData != null ? (Boolean)loadingData.getValue() : null);
         if (countDirty != 0L) {
            if (loading) {
               dirty |= 64L;
            } else {
               dirty |= 32L;
            }
         }

         // With loading true and count 5, the hint is the search string, then the interceptTitle
         // string, then 5, then the tiao string. A null count is concatenated as the text null.
         String prefix = this.hintText.getResources().getString(loading ? R.string.search : R.string.all)
               + this.hintText.getResources().getString(R.string.interceptTitle);
         String withCount = prefix + count;
         hint = withCount + this.hintText.getResources().getString(R.string.tiao);
         // Title values come from plain getters, not LiveData, so they refresh only on bit 8 or
         // 16. A later change in the model shows only after setViewModel or invalidateAll.
         if ((dirty & 24L) != 0L && model != null) {
            enableDelete = model.isEnableDelete();
            title = model.getTitle();
            enableSearch = model.isEnableSearch();
            enableMore = model.isEnableMore();
            iconRes = model.getIconRes();
         } else {
            iconRes = 0;
            enableSearch = false;
            enableMore = false;
         }
      } else {
         iconRes = 0;
         enableSearch = false;
         enableMore = false;
      }

      if ((dirty & 29L) != 0L) {
         TextViewBindingAdapter.setText(this.hintText, hint);
      }

      if ((dirty & 24L) != 0L) {
         // The title binding's setters receive these values before executeBindingsOn below, so its
         // pass sees them.
         this.titleBinding.setShowBackButton(enableDelete);
         this.titleBinding.setShowBadge(enableSearch);
         this.titleBinding.setShowMore(enableMore);
         this.titleBinding.setCount(iconRes);
         this.titleBinding.setTitle(title);
      }

      // Runs the title binding's pending bindings last, after all values above are set.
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
         // 16 alone satisfies both masks tested in executeBindings().
         this.dirtyFlags = 16L;
      }

      // The title binding is invalidated too, so both refresh in the next pass.
      this.titleBinding.invalidateAll();
      this.requestRebind();
   }
}
