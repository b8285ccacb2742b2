/*
 * Binds the scan-history screen to a ScanHistoryViewModel. The count line is built from the
 * model's scan-count LiveData, the sort label is chosen from the limit-mode LiveData, and title
 * settings are copied from plain model getters into the included common-title layout. setViewModel
 * marks bit 0x8, LiveData changes arrive through onFieldChange as bits 0x1 and 0x2, and
 * invalidateAll sets 0x10. executeBindings snapshots and clears these bits, reads only the parts
 * whose bits are set, re-registers the two LiveData observers, writes both text views and the
 * title, then runs the title binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.BR;
import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.history.ScanHistoryViewModel;

/**
 扫码历史记录视图绑定实现类
 */
public class ScanHistoryBinding extends AbstractScanHistoryBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public long mDirtyFlags = -1L;

    static {
        // Size 8 matches the count given to mapBindings; the title include sits under the root and
        // fills slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"layout_common_title"},
                new int[] {3}, new int[] {R.layout.layout_common_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_layout, 4);
        sViewsWithIds.put(R.id.header_layout, 5);
        sViewsWithIds.put(R.id.scan_input, 6);
        sViewsWithIds.put(R.id.history_list, 7);
    }

    public ScanHistoryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ScanHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 reserves observer slots 0 and 1 for the limit and scan-count LiveData
        // and slot 2 for the title, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (com.lanletia.barcode.scanner.view.PluginEditText) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (app.databinding.LayoutCommonTitleBinding) bindings[3]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // countView and labelView come from slots 1 and 2, which have no id entry in
        // sViewsWithIds; their tags are cleared after lookup, as the root's is.
        this.countView.setTag(null);
        this.labelView.setTag(null);
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x10, so a full refresh alone recomputes
                // all outputs.
                mDirtyFlags = 0x10L;
        }
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the model can only be supplied through setViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LiveData from getLimitData and slot 1 the one from
                // getScanCountData, as registered in executeBindings; slot 1 is handled by
                // onChangeBadgeCount.
                return onChangeLimitData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeBadgeCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeCommonTitle((app.databinding.LayoutCommonTitleBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 reaches masks 0x1b and 0x19 and, through 0x200, the label path, but not the count
     * text.
     */
    public final boolean onChangeLimitData(androidx.lifecycle.MutableLiveData<java.lang.Integer> LimitData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is only in masks 0x1b and 0x1a, so a scan-count change rebuilds the count text
     * without touching the label or title.
     */
    public final boolean onChangeBadgeCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> BadgeCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in none of executeBindings' masks; it only keeps hasPendingBindings true until
     * the next pass, which still runs the title binding.
     */
    public final boolean onChangeCommonTitle(app.databinding.LayoutCommonTitleBinding CommonTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied into a local so every read in this pass uses the same model reference.
        ScanHistoryViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLimitData = null;
        java.lang.Integer viewModelLimitDataGetValue = null;
        int limitMode = 0;
        boolean limitModeIsTwo = false;
        boolean limitModeIsThree = false;
        java.lang.String countViewText = null;
        java.lang.String limitLabel = null;
        java.lang.String labelViewText = null;
        boolean viewModelEditable = false;
        java.lang.String viewModelTitle = null;
        boolean viewModelVisible = false;
        boolean viewModelLoading = false;
        int viewModelIconResId = 0;

        // 0x1b groups the limit, count, model and full-refresh bits; the inner tests narrow it for
        // each output.
        if ((dirtyFlags & 0x1bL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.limitData
                    viewModelLimitData = viewModel.getLimitData();
                }
                // Registering even a null value swaps the observer to the new LiveData or removes
                // it, so a replaced model stops driving this view.
                updateLiveDataRegistration(0, viewModelLimitData);


                if (viewModelLimitData != null) {
                    // read viewModel.limitData.getValue()
                    viewModelLimitDataGetValue = viewModelLimitData.getValue();
                }


                // read viewModel.limitData.getValue() == 2
                limitMode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLimitDataGetValue);
                // A null value was unboxed to 0 just above, so an absent model or unset LiveData
                // counts as mode 0, not mode 2.
                limitModeIsTwo = limitMode == 2;
                // Setting 0x200 on the local copy, for any mode other than 2, unlocks the later
                // checks for modes 3 and 1.
                if((dirtyFlags & 0x19L) != 0) {
                    if(limitModeIsTwo) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> viewModelScanCountData = null;

                if (viewModel != null) {
                    // read viewModel.scanCountData
                    viewModelScanCountData = viewModel.getScanCountData();
                }
                updateLiveDataRegistration(1, viewModelScanCountData);


                // read viewModel.scanCountData.getValue()
                java.lang.Integer viewModelScanCountDataGetValue = viewModelScanCountData != null ? viewModelScanCountData.getValue() : null;
                // A null value is appended as the text null; for example, a value of 12 yields the
                // scanCount string followed by 12.
                countViewText = this.countView.getResources().getString(R.string.scanCount) + viewModelScanCountDataGetValue;
            }
            // These getters have no observers, so their values refresh only when a model is set or
            // on a full refresh. With a null model they stay false, null and 0.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // read viewModel.editable
                viewModelEditable = viewModel.getEditable();
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
                // read viewModel.visible
                viewModelVisible = viewModel.getVisible();
                // read viewModel.loading
                viewModelLoading = viewModel.getLoading();
                // read viewModel.iconResId
                viewModelIconResId = viewModel.getIconResId();
            }
        }

        if ((dirtyFlags & 0x200L) != 0) {

            if (viewModel != null) {
                // read viewModel.limitData
                viewModelLimitData = viewModel.getLimitData();
            }
            updateLiveDataRegistration(0, viewModelLimitData);


            // read viewModel.limitData.getValue() == 3
            limitMode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLimitData != null ? viewModelLimitData.getValue() : viewModelLimitDataGetValue);
            // limitMode is overwritten with the current value here, and the mode-1 test below
            // reads this updated value.
            limitModeIsThree = limitMode == 3;
            if((dirtyFlags & 0x200L) != 0) {
                if(limitModeIsThree) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // 0x20 means the mode is neither 2 nor 3. Mode 1 picks R.string.scanTimeAsc, and any other mode (0
        // included) picks R.string.scanTimeDesc.
        if ((dirtyFlags & 0x20L) != 0) {

            // read viewModel.limitData.getValue() == 1
            boolean limitModeIsOne = limitMode == 1;
            if((dirtyFlags & 0x20L) != 0) {
                if(limitModeIsOne) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            limitLabel = this.labelView.getResources().getString(limitModeIsOne ? R.string.scanTimeAsc : R.string.scanTimeDesc);
        }
        // Without 0x200 (mode 2, or limitData untouched) limitLabel is cleared. Mode 3 replaces
        // the label with R.string.scanContentDesc.
        if ((dirtyFlags & 0x200L) != 0) {
            if (limitModeIsThree) {
                limitLabel = this.labelView.getResources().getString(R.string.scanContentDesc);
            }
        }
        else {
            limitLabel = null;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Mode 2 always wins with R.string.scanContentAsc. For example, mode 3 ends with R.string.scanContentDesc, and a
            // null mode ends with R.string.scanTimeDesc.
            labelViewText = limitModeIsTwo ? this.labelView.getResources().getString(R.string.scanContentAsc) : limitLabel;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // text.
            TextViewBindingAdapter.setText(this.countView, countViewText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelViewText);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // These only set the title's variables; the title applies them when executeBindingsOn
            // runs below.
            this.commonTitle.setShowBackButton(viewModelEditable);
            this.commonTitle.setShowBadge(viewModelVisible);
            this.commonTitle.setShowClose(viewModelLoading);
            this.commonTitle.setCount(viewModelIconResId);
            this.commonTitle.setHint(viewModelTitle);
        }
        // Runs on every pass, so title-only changes (bit 0x4) are applied here too.
        executeBindingsOn(commonTitle);
    }


    @Override
    public void setViewModel(@Nullable ScanHistoryViewModel ViewModel) {
        // Null is accepted; the next pass then unregisters both LiveData observers and binds
        // defaults.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask, so a new model refreshes the count, the label and the
            // title.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        // requestRebind defers executeBindings to a later frame instead of running it here.
        super.requestRebind();
    }

}
