/*
 * Holds the views of a scan detail screen as final fields, assigned once by the constructor from
 * the views a subclass pulled out of the inflated layout, with the included common title kept as
 * its own binding. ViewDataBinding supplies dirty tracking and rebind scheduling, while each
 * subclass decides which views carry expressions and implements setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.CircleImageView;
import detail.ScanDetailViewModel;

public abstract class DetailBaseBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final TextView titleText;

  public final Button actionButton;

  public final LinearLayout actionRow;

  public final CircleImageView avatarImage;

  public final LinearLayout infoRow;

  public final View divider;

  public final TextView statusText;

  public final TextView detailText;

  public final TextView countText;

  public final TextView dateText;

  public final TextView sourceText;

  public final LinearLayout sourceRow;

  public final LinearLayout extraRow;

  public final LinearLayout footerRow;

  public final LayoutCommonTitleBinding titleLayout;

  /**
   * Null until setViewModel assigns it; ResultDetailBinding reads it once per pass and uses null,
   * false or 0 for every value while it is null.
   */
  public ScanDetailViewModel viewModel;
  public com.lanletia.barcode.scanner.activity.detail.ScanDetailActivity activity;

  public DetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TextView titleText, Button actionButton, LinearLayout actionRow,
      CircleImageView avatarImage, LinearLayout infoRow, View divider, TextView statusText,
      TextView detailText, TextView countText, TextView dateText, TextView sourceText,
      LinearLayout sourceRow, LinearLayout extraRow, LinearLayout footerRow,
      LayoutCommonTitleBinding titleLayout) {
    // _localFieldCount is how many observable slots the subclass watches, 7 in
    // ResultDetailBinding: the title plus six LiveData values.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.actionRow = actionRow;
    this.avatarImage = avatarImage;
    this.infoRow = infoRow;
    this.divider = divider;
    this.statusText = statusText;
    this.detailText = detailText;
    this.countText = countText;
    this.dateText = dateText;
    this.sourceText = sourceText;
    this.sourceRow = sourceRow;
    this.extraRow = extraRow;
    this.footerRow = footerRow;
    this.titleLayout = titleLayout;
  }

  public abstract void setViewModel(ScanDetailViewModel viewModel);
}
