/*
 * Binds a scan-settings screen to a ScanSettingsViewModel held in the superclass's viewModel
 * field. One LiveData decides whether rowOne is visible, another whether the primary button is
 * visible, and plain getters feed the included common-title layout. The dirty bits are 0x1 for the
 * title, 0x2 and 0x4 for the two LiveData, 0x8 for a new model and 0x10 for a full refresh.
 * executeBindings snapshots and clears them, re-reads only what the set bits cover, re-registers
 * the observers in slots 1 and 2, applies visibilities and title values, then runs the title
 * binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.BR;
import com.lanletia.barcode.scanner.R;
import viewmodel.ScanSettingsViewModel;

/**
 扫码设置视图绑定实现类
 */
public class ScanSettingsBinding3 extends ToolbarActionsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public long mDirtyFlags = -1L;

    static {
        // Size 18 matches the mapBindings count; the title include sits under the root at slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, new String[] {"layout_common_title"},
                new int[] {2}, new int[] {R.layout.layout_common_title});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.controls_layout, 3);
        sViewsWithIds.put(R.id.button_beep_tone, 4);
        sViewsWithIds.put(R.id.beep_tone_indicator, 5);
        sViewsWithIds.put(R.id.beep_tone_status, 6);
        sViewsWithIds.put(R.id.beep_tone_description, 7);
        sViewsWithIds.put(R.id.row_two, 8);
        sViewsWithIds.put(R.id.tv_two, 9);
        sViewsWithIds.put(R.id.button_vibrate_indicator, 10);
        sViewsWithIds.put(R.id.vibrate_status, 11);
        sViewsWithIds.put(R.id.vibrate_description, 12);
        sViewsWithIds.put(R.id.row_three, 13);
        sViewsWithIds.put(R.id.button_enter_indicator, 14);
        sViewsWithIds.put(R.id.enter_status, 15);
        sViewsWithIds.put(R.id.enter_description, 16);
        sViewsWithIds.put(R.id.button_advanced, 17);
    }

    public ScanSettingsBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    public ScanSettingsBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 gives observer slot 0 to the title, slot 1 to the enabled-state
        // LiveData and slot 2 to the visibility LiveData, as onFieldChange expects.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[17]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (app.databinding.LayoutCommonTitleBinding) bindings[2]
                );
        // rowOne's tag is cleared once views have been looked up, as the root's is.
        this.rowOne.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask below includes 0x10, so a full refresh recomputes all outputs.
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
        // Pending title values also count as pending work here.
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
        // Always false, so the model must be set with setViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonTitle((app.databinding.LayoutCommonTitleBinding) object, fieldId);
            case 1 :
                return onChangeEnabledState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVisibility((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1, which no mask in executeBindings includes. It only marks the binding pending until
     * the title binding runs at the end of the next pass.
     */
    public final boolean onChangeCommonTitle(app.databinding.LayoutCommonTitleBinding CommonTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 belongs to masks 0x1e and 0x1a, so it recomputes the primary button's visibility and
     * rewrites the back-button flag.
     */
    public final boolean onChangeEnabledState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EnabledState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 belongs to masks 0x1e and 0x1c, so it recomputes only rowOne's visibility.
     */
    public final boolean onChangeVisibility(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Visibility, int fieldId) {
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
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnabledState = null;
        java.lang.Boolean viewModelEnabledStateGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisibility = null;
        boolean viewModelShowBadge = false;
        java.lang.String viewModelHint = null;
        boolean viewModelShowClose = false;
        // Snapshot of the superclass field, so the whole pass reads one model reference.
        ScanSettingsViewModel viewModel = this.viewModel;
        int viewModelVisibilityVisibilityAndroidViewViewVISIBLEViewGONE = 0;
        boolean viewModelVisibilityGetValueBooleanTrue = false;
        java.lang.Boolean viewModelVisibilityGetValue = null;

        // 0x1e covers both LiveData bits plus the model and full-refresh bits; title-only passes
        // skip all reads.
        if ((dirtyFlags & 0x1eL) != 0) {

            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.enabledState
                    viewModelEnabledState = viewModel.getLimitEnabled();
                }
                // Registering null drops the old observer when the model is gone or returns no
                // LiveData.
                updateLiveDataRegistration(1, viewModelEnabledState);


                if (viewModelEnabledState != null) {
                    // read viewModel.enabledState.getValue()
                    viewModelEnabledStateGetValue = viewModelEnabledState.getValue();
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                // These three getters are not observed, so their values change on screen only
                // after setViewModel or invalidateAll.
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.getHint();
                    // read viewModel.showBadge
                    viewModelShowBadge = viewModel.getShowBadge();
                    // read viewModel.showClose
                    viewModelShowClose = viewModel.getShowClose();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
                updateLiveDataRegistration(2, viewModelVisibility);


                if (viewModelVisibility != null) {
                    // read viewModel.visibility.getValue()
                    viewModelVisibilityGetValue = viewModelVisibility.getValue();
                }


                // read viewModel.visibility.getValue() ? true : false
                viewModelVisibilityGetValueBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibilityGetValue);
                // A null visibility value unboxes to false, so the row stays hidden until the
                // LiveData holds true.
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelVisibilityGetValueBooleanTrue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read viewModel.visibility.getValue() ? true : false ? 0 : 8
                viewModelVisibilityVisibilityAndroidViewViewVISIBLEViewGONE = ((viewModelVisibilityGetValueBooleanTrue) ? (0) : (8));
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // 0 and 8 are View.VISIBLE and View.GONE: true shows rowOne, while false or null
            // removes it from layout.
            this.rowOne.setVisibility(viewModelVisibilityVisibilityAndroidViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The back icon always shows; the limit row shows only for scan types 5 to 7.
            this.commonTitle.setShowBackButton(true);
            // The button is shown only when the enabled-state value is true; null counts as false
            // and gives GONE.
            this.primaryButton.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnabledStateGetValue) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // With a null model these write false, false and null into the title.
            this.commonTitle.setShowBadge(viewModelShowBadge);
            this.commonTitle.setShowClose(viewModelShowClose);
            this.commonTitle.setHint(viewModelHint);
        }
        // Runs last so the title applies the values set above, and runs even on title-only passes.
        executeBindingsOn(commonTitle);
    }


    @Override
    public void setViewModel(@Nullable ScanSettingsViewModel ViewModel) {
        // Stored in the superclass field that executeBindings reads; null makes the next pass
        // unregister both observers and write defaults.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask, so a new model refreshes all outputs.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        // Schedules executeBindings for a later frame instead of running it now.
        super.requestRebind();
    }

}
