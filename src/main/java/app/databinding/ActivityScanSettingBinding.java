/*
 * Holds final references to the scan settings layout's rows, switches, value texts and included
 * title binding. The constructor assigns each one once from views that a concrete subclass passes
 * in. The two mutable fields, viewModel and clickHandler, are not set here. A subclass supplies
 * setViewModel, which is the only declared route for attaching a view model.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.SettingsViewModel;

/**
 * View references for the scan settings screen: its rows, four switches and four value texts.
 */
public abstract class ActivityScanSettingBinding extends ViewDataBinding {
    public final LinearLayout interceptListRow;
    public final LinearLayout filterLinkRow;
    public final LinearLayout pushRow;
    public final LinearLayout scanMethodRow;
    public final LinearLayout autoSavePhotoRow;
    public final LinearLayout clearCacheRow;
    public final LinearLayout autoCopyRow;
    public final LinearLayout jumpRow;
    public final LinearLayout intervalRow;
    public final LinearLayout warningToneRow;
    public final Switch fourthSwitch;
    public final Switch thirdSwitch;
    public final Switch secondSwitch;
    public final Switch firstSwitch;
    public final TextView cacheSizeText;
    public final TextView scanMethodText;
    public final TextView intervalText;
    public final TextView warningToneText;
    /**
     * This is the included title layout's own binding object rather than a view, so title values
     * go through its setters.
     */
    public final LayoutCommonTitleBinding titleInclude;
    /**
     * This field is not final and the constructor leaves it unset, so it is null until a
     * subclass's setViewModel stores one.
     */
    public SettingsViewModel viewModel;
    /**
     * It is declared as Object and never assigned in this class, so it starts null.
     */
    public Object clickHandler;

    /**
     * The localFieldCount argument is passed unchanged to ViewDataBinding, so it must match the
     * number of observable slots the subclass uses in onFieldChange.
     */
    public ActivityScanSettingBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout interceptListRow, LinearLayout filterLinkRow, LinearLayout pushRow, LinearLayout scanMethodRow, LinearLayout autoSavePhotoRow, LinearLayout clearCacheRow, LinearLayout autoCopyRow, LinearLayout jumpRow, LinearLayout intervalRow, LinearLayout warningToneRow, Switch fourthSwitch, Switch thirdSwitch, Switch secondSwitch, Switch firstSwitch, TextView cacheSizeText, TextView scanMethodText, TextView intervalText, TextView warningToneText, LayoutCommonTitleBinding titleInclude) {
        super(bindingComponent, root, localFieldCount);
        this.interceptListRow = interceptListRow;
        this.filterLinkRow = filterLinkRow;
        this.pushRow = pushRow;
        this.scanMethodRow = scanMethodRow;
        this.autoSavePhotoRow = autoSavePhotoRow;
        this.clearCacheRow = clearCacheRow;
        this.autoCopyRow = autoCopyRow;
        this.jumpRow = jumpRow;
        this.intervalRow = intervalRow;
        this.warningToneRow = warningToneRow;
        this.fourthSwitch = fourthSwitch;
        this.thirdSwitch = thirdSwitch;
        this.secondSwitch = secondSwitch;
        this.firstSwitch = firstSwitch;
        this.cacheSizeText = cacheSizeText;
        this.scanMethodText = scanMethodText;
        this.intervalText = intervalText;
        this.warningToneText = warningToneText;
        this.titleInclude = titleInclude;
    }

    /**
     * Being abstract, each concrete binding decides how storing a view model marks itself dirty
     * and schedules a rebind.
     */
    public abstract void setViewModel(SettingsViewModel viewModel);
}
