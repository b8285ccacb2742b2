/*
 * Holds the views of a settings screen (a button, five icons, six rows, four labels and the
 * included common title), all assigned once by the constructor from views a subclass found in the
 * layout. Subclasses implement setViewModel for a ScanSettingsViewModel, while ViewDataBinding
 * supplies the dirty tracking and rebind scheduling.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import viewmodel.ScanSettingsViewModel;

public abstract class ToolbarActionsBinding extends ViewDataBinding {
  public final Button primaryButton;

  public final ImageView iconCamera;

  public final ImageView iconFlash;

  public final ImageView iconShare;

  public final ImageView iconHistory;

  public final ImageView iconSearch;

  public final LinearLayout rowOne;

  public final LinearLayout rowTwo;

  public final LinearLayout rowThree;

  public final LinearLayout rowFour;

  public final LinearLayout rowFive;

  public final LinearLayout rowSix;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  /**
   * Binding of the included title layout, with its own dirty state.
   */
  public final LayoutCommonTitleBinding commonTitle;

  public ScanSettingsViewModel viewModel;

  public ToolbarActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button primaryButton, ImageView iconCamera, ImageView iconFlash, ImageView iconShare,
      ImageView iconHistory, ImageView iconSearch, LinearLayout rowOne, LinearLayout rowTwo,
      LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix,
      TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
      LayoutCommonTitleBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.iconCamera = iconCamera;
    this.iconFlash = iconFlash;
    this.iconShare = iconShare;
    this.iconHistory = iconHistory;
    this.iconSearch = iconSearch;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    // The titleLayout parameter is stored as commonTitle, so subclasses reach the included title
    // binding under that name.
    this.commonTitle = titleLayout;
  }

  /**
   * Abstract, so each subclass defines how the view model reaches its views.
   */
  public abstract void setViewModel(ScanSettingsViewModel viewModel);
}
