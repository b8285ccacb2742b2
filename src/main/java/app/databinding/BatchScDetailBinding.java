/*
 * Holds final references to the views of a batch-scan detail layout and to its included common
 * title binding, all supplied once through the constructor. The view model is kept in mViewModel
 * and is set through the abstract setViewModel, whose concrete implementation decides what to
 * rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.activity.batch.BatchScDetailViewModel;
import com.lanletia.barcode.scanner.view.CircleImageView;
import com.lanletia.barcode.scanner.view.CustomEditText;

public abstract class BatchScDetailBinding extends ViewDataBinding {
   public final Button btnSave;
   public final ConstraintLayout rootLayout;
   public final CircleImageView ivAvatar;
   public final CustomEditText etCode;
   public final CustomEditText etName;
   public final CustomEditText etQuantity;
   public final EditText etRemark;
   public final FrameLayout flContainer;
   public final ImageView ivStatusOne;
   public final ImageView ivStatusThree;
   public final ImageView ivStatusTwo;
   public final LayoutCommonTitleBinding layoutCommonTitle;
   public final LinearLayout llBottom;
   public final LinearLayout llMiddle;
   public final LinearLayout llTop;
   public final NestedScrollView scrollView;
   public final TextView tvLabelFive;
   public final TextView tvLabelFour;
   public final TextView tvLabelOne;
   public final TextView tvLabelSix;
   public final TextView tvLabelThree;
   public final TextView tvLabelTwo;
   public final TextView tvTitle;
   public final View divider;
   /**
    * Public and mutable, so writing it directly instead of calling setViewModel schedules no
    * rebind.
    */
   public BatchScDetailViewModel mViewModel;

   /**
    * Parameters are positional and many share a type (seven TextView, three ImageView, three
    * CustomEditText, three LinearLayout), so a caller that swaps two of them still compiles but
    * binds the wrong view.
    */
   public BatchScDetailBinding(Object bindingComponent, View root, int localFieldCount, TextView tvTitle, Button btnSave, NestedScrollView scrollView, CustomEditText etName, CustomEditText etCode, CustomEditText etQuantity, EditText etRemark, FrameLayout flContainer, CircleImageView ivAvatar, ImageView ivStatusOne, ImageView ivStatusTwo, ImageView ivStatusThree, View divider, LinearLayout llTop, LinearLayout llBottom, ConstraintLayout rootLayout, LinearLayout llMiddle, TextView tvLabelOne, TextView tvLabelTwo, TextView tvLabelThree, TextView tvLabelFour, TextView tvLabelFive, TextView tvLabelSix, LayoutCommonTitleBinding layoutCommonTitle) {
      // localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
      // from it.
      super(bindingComponent, root, localFieldCount);
      this.tvTitle = tvTitle;
      this.btnSave = btnSave;
      this.scrollView = scrollView;
      this.etName = etName;
      this.etCode = etCode;
      this.etQuantity = etQuantity;
      this.etRemark = etRemark;
      this.flContainer = flContainer;
      this.ivAvatar = ivAvatar;
      this.ivStatusOne = ivStatusOne;
      this.ivStatusTwo = ivStatusTwo;
      this.ivStatusThree = ivStatusThree;
      this.divider = divider;
      this.llTop = llTop;
      this.llBottom = llBottom;
      this.rootLayout = rootLayout;
      this.llMiddle = llMiddle;
      this.tvLabelOne = tvLabelOne;
      this.tvLabelTwo = tvLabelTwo;
      this.tvLabelThree = tvLabelThree;
      this.tvLabelFour = tvLabelFour;
      this.tvLabelFive = tvLabelFive;
      this.tvLabelSix = tvLabelSix;
      this.layoutCommonTitle = layoutCommonTitle;
   }

   /**
    * Abstract, so code holding this type can replace the view model without knowing the concrete
    * binding.
    */
   public abstract void setViewModel(BatchScDetailViewModel viewModel);
}
