/*
 * Holds final references to the scan-history screen's search input, list, two constraint layouts,
 * count and label text views and included title. It also has one mutable view-model slot.
 * Subclasses implement setViewModel, which is how the model reaches executeBindings. The view
 * references never change after construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.activity.history.ScanHistoryViewModel;

/**
 扫码历史记录视图绑定抽象类
 */
public abstract class AbstractScanHistoryBinding extends ViewDataBinding {

    @NonNull
    public final com.lanletia.barcode.scanner.view.PluginEditText searchInput;

    @NonNull
    public final app.databinding.LayoutCommonTitleBinding commonTitle;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView historyList;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout listLayout;

    @NonNull
    public final android.widget.TextView countView;

    @NonNull
    public final android.widget.TextView labelView;

    /**
     * Read by the subclass on each executeBindings pass and may be null, in which case default
     * values are bound. Assign it through setViewModel so that a rebind is scheduled.
     */
    public ScanHistoryViewModel mViewModel;

    public AbstractScanHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.lanletia.barcode.scanner.view.PluginEditText searchInput
        , androidx.recyclerview.widget.RecyclerView historyList
        , androidx.constraintlayout.widget.ConstraintLayout headerLayout
        , androidx.constraintlayout.widget.ConstraintLayout listLayout
        , android.widget.TextView countView
        , android.widget.TextView labelView
        , app.databinding.LayoutCommonTitleBinding commonTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.historyList = historyList;
        this.headerLayout = headerLayout;
        this.listLayout = listLayout;
        this.countView = countView;
        this.labelView = labelView;
        this.commonTitle = commonTitle;
    }

    /**
     * ScanHistoryBinding stores the model, marks it dirty and requests a rebind, and it accepts
     * null.
     */
    public abstract void setViewModel(@Nullable ScanHistoryViewModel viewModel);
}
