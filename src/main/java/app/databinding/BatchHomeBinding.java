/*
 * Declares the view references for a batch list screen and a slot for its BatchHomeViewModel. The
 * screen has a search bar, an item list, an empty-state icon and text, bottom actions and an
 * included common title; a subclass supplies setViewModel and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.fragment.batch.BatchHomeViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;
import com.phillipcalvin.iconbutton.IconButton;

public abstract class BatchHomeBinding extends ViewDataBinding {
   public final IconButton addButton;
   public final ConstraintLayout bottomLayout;
   public final TextView countText;
   public final ImageView emptyIcon;
   public final TextView emptyText;
   public final Button clearButton;
   public final ConstraintLayout searchLayout;
   public final Button scanButton;
   public final LayoutCommonTitleBinding commonTitle;
   public final ImageView searchIcon;
   public final PluginEditText searchInput;
   /**
    * Not final, unlike the view fields, so a model can be set after construction through a
    * subclass's setViewModel.
    */
   public BatchHomeViewModel viewModel;
   public final ConstraintLayout rootLayout;
   public final RecyclerView itemList;
   public final ConstraintLayout toolbarLayout;

   /**
    * Views arrive in layout-mapping order, not field order, so a caller must pass each view at the
    * position listed here. localFieldCount goes to ViewDataBinding as the number of observable
    * fields the subclass tracks.
    */
   public BatchHomeBinding(Object component, View root, int localFieldCount, ConstraintLayout rootView, Button scan, Button clear, IconButton add, ConstraintLayout search, ImageView searchImage, PluginEditText searchEdit, RecyclerView list, ImageView emptyImage, ConstraintLayout bottom, ConstraintLayout toolbar, TextView count, TextView empty, LayoutCommonTitleBinding titleBinding) {
      super(component, root, localFieldCount);
      this.rootLayout = rootView;
      this.scanButton = scan;
      this.clearButton = clear;
      this.addButton = add;
      this.searchLayout = search;
      this.searchIcon = searchImage;
      this.searchInput = searchEdit;
      this.itemList = list;
      this.emptyIcon = emptyImage;
      this.bottomLayout = bottom;
      this.toolbarLayout = toolbar;
      this.countText = count;
      this.emptyText = empty;
      this.commonTitle = titleBinding;
   }

   public abstract void setViewModel(BatchHomeViewModel model);
}
