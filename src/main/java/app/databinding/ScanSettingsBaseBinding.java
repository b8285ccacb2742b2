/*
 * Declares the views of a scan settings layout and a BatchNewFileViewModel slot for a subclass's
 * setViewModel. The views are a PluginEditText input, seven ImageView icons, seven LinearLayout
 * rows, five TextView labels and the included common title.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.PluginEditText;

import app.batch.BatchNewFileViewModel;

public abstract class ScanSettingsBaseBinding extends ViewDataBinding {
   public final ImageView backIcon;
   public final ImageView clearIcon;
  public final LinearLayout autoRow;
  public final TextView autoText;
   public final LayoutCommonTitleBinding commonTitle;
   public final PluginEditText inputText;
   public final ImageView flashIcon;
   public final ImageView galleryIcon;
   public final ImageView helpIcon;
   public final ImageView historyIcon;
   public final TextView saveText;
   public final LinearLayout saveRow;
   public final ImageView settingsIcon;
   public final TextView soundText;
   public final LinearLayout soundRow;
   public final LinearLayout themeRow;
   public final TextView vibrateText;
   public final LinearLayout vibrateRow;
  public final LinearLayout formatRow;
  public final TextView formatText;
  /**
   * The grid and theme rows have no label field here; only the sound, vibrate, save, auto and
   * format rows have one.
   */
  public final LinearLayout gridRow;
  /**
   * Not final, unlike the views, so a model can be set after construction.
   */
  public BatchNewFileViewModel viewModel;

   /**
    * Twenty-one views follow localFieldCount in mapping order: the input, seven icons, seven rows,
    * five labels, then the title binding. A caller must keep this order, since neighbouring
    * arguments mostly share a type and a swap would still compile.
    */
   public ScanSettingsBaseBinding(Object component, View root, int localFieldCount, PluginEditText input, ImageView back, ImageView flash, ImageView gallery, ImageView help, ImageView history, ImageView clear, ImageView settings, LinearLayout sound, LinearLayout vibrate, LinearLayout save, LinearLayout auto, LinearLayout format, LinearLayout grid, LinearLayout theme, TextView soundLabel, TextView vibrateLabel, TextView saveLabel, TextView autoLabel, TextView formatLabel, LayoutCommonTitleBinding titleBinding) {
      super(component, root, localFieldCount);
      this.inputText = input;
      this.backIcon = back;
      this.flashIcon = flash;
      this.galleryIcon = gallery;
      this.helpIcon = help;
      this.historyIcon = history;
      this.clearIcon = clear;
      this.settingsIcon = settings;
      this.soundRow = sound;
      this.vibrateRow = vibrate;
      this.saveRow = save;
      this.autoRow = auto;
      this.formatRow = format;
      this.gridRow = grid;
      this.themeRow = theme;
      this.soundText = soundLabel;
      this.vibrateText = vibrateLabel;
      this.saveText = saveLabel;
      this.autoText = autoLabel;
      this.formatText = formatLabel;
      this.commonTitle = titleBinding;
   }

   public abstract void setViewModel(BatchNewFileViewModel model);
}
