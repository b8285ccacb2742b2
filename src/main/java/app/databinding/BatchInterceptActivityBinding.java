/*
 * Declares the abstract binding for a layout with a text input, a list, two icons, two constraint
 * containers, three text views and an included title binding. The constructor hands the binding
 * plumbing to ViewDataBinding and keeps each view in a final field. The view model is installed
 * only through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.activity.batch.BatchInterceptViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;

public abstract class BatchInterceptActivityBinding extends ViewDataBinding {
   public final ImageView firstIcon;
   public final ConstraintLayout footerLayout;
   public final TextView hintText;
   public final PluginEditText inputEdit;
   public final ConstraintLayout contentLayout;
   public final TextView primaryText;
   public final RecyclerView recyclerView;
   public final ImageView secondIcon;
   public final TextView secondaryText;
   public final LayoutCommonTitleBinding titleBinding;
   public BatchInterceptViewModel viewModel;

   /**
    * Parameter order differs from field order, with the input and list first and the title binding
    * last, so a subclass must pass views by this signature and not by field declaration order.
    */
   public BatchInterceptActivityBinding(Object bindingComponent, View root, int localFieldCount, PluginEditText inputEdit, RecyclerView recyclerView, ImageView firstIcon, ImageView secondIcon, ConstraintLayout contentLayout, ConstraintLayout footerLayout, TextView primaryText, TextView secondaryText, TextView hintText, LayoutCommonTitleBinding titleBinding) {
      super(bindingComponent, root, localFieldCount);
      this.inputEdit = inputEdit;
      this.recyclerView = recyclerView;
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.contentLayout = contentLayout;
      this.footerLayout = footerLayout;
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
      this.hintText = hintText;
      this.titleBinding = titleBinding;
   }

   public abstract void setViewModel(BatchInterceptViewModel viewModel);
}
