/*
 * Binds a scan result detail screen to a ScanDetailViewModel: six LiveData values and four plain
 * getters of the view model drive the status, date and source texts, the visibility of the action
 * button and of two other views, and the settings of the included common title binding. Each
 * source owns one bit of mDirtyFlags; LiveData changes arrive through onFieldChange, which sets
 * that source's bit, while setViewModel sets the view-model bit and invalidateAll the full-rebind
 * bit. executeBindings snapshots and clears the flags, re-reads only the sources whose masks
 * match, updates only those views, and then flushes the title binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.lanletia.barcode.scanner.view.CircleImageView;
import detail.ScanDetailViewModel;

public class ResultDetailBinding extends DetailBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 18 slots: the root at 0, tagged views 1 to 6, the included title at 7 and id'd views 8
        // to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Declares that the root (slot 0) includes layout_common_title, whose binding goes into
        // slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"layout_common_title"},
            new int[] {7},
            new int[] {com.lanletia.barcode.scanner.R.layout.layout_common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.top_row, 8);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.avatar_layout, 9);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.info_row, 10);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.column_container, 11);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.number_container, 12);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.bottom_spacer, 13);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.url_row, 14);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.remark_row, 15);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.remark_text, 16);
        sViewsWithIds.put(com.lanletia.barcode.scanner.R.id.custom_container, 17);
    }
    public final ConstraintLayout mboundView0;
    public final View mboundView4;

    public ResultDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 18 matches the size given to IncludedLayouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ResultDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the DetailBaseBinding parameter order, not slot order; 7 is the number
        // of observable slots, matching cases 0 to 6 of onFieldChange.
        super(bindingComponent, root, 7
            , (FrameLayout) bindings[17]
            , (TextView) bindings[13]
            , (Button) bindings[6]
            , (LinearLayout) bindings[14]
            , (CircleImageView) bindings[9]
            , (LinearLayout) bindings[8]
            , (View) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[11]
            , (LayoutCommonTitleBinding) bindings[7]
            );
        // Slots 1 to 6 were found through binding tags, so each of those views has its tag cleared
        // once it is captured; mboundView4 is slot 4, which has no field in the base class.
        this.actionButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.statusText.setTag(null);
        this.dateText.setTag(null);
        this.sourceText.setTag(null);
        this.sourceRow.setTag(null);
        // Marks the title binding as contained in this one, so a rebind it requests is routed
        // through this binding.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask tested in executeBindings, so the next pass re-reads
                // every source and rewrites every bound view.
                mDirtyFlags = 0x100L;
        }
        // The included title keeps its own dirty flags, so it is invalidated separately.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title counts too, since executeBindings flushes it.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ScanDetailViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x80 appears in every source mask, so all of the new view model's values are read
            // and the LiveData registrations move from the old view model's objects to the new
            // one's.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        // Schedules executeBindings instead of binding immediately.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title gets the same owner so any LiveData it observes follows the same lifecycle.
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so setViewModel is the way to supply the view model.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, or 0 for the title; each
        // handler sets bit 1 << localFieldId, so case 4 sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((LayoutCommonTitleBinding) object, fieldId);
            case 1 :
                return onChangeViewModelStatusText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelMessageVisible((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSubtitleText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelButtonEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelProgressVisible((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelHintText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            default :
                return false;
        }
    }
    // fieldId 0 in the handlers below: any property of the observed object changed
    public final boolean onChangeTitle(LayoutCommonTitleBinding Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelStatusText(androidx.lifecycle.MutableLiveData<String> ViewModelStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelMessageVisible(androidx.lifecycle.MutableLiveData<Boolean> ViewModelMessageVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelHintText(androidx.lifecycle.MutableLiveData<String> ViewModelHintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelButtonEnabled(androidx.lifecycle.MutableLiveData<Boolean> ViewModelButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelProgressVisible(androidx.lifecycle.MutableLiveData<Boolean> ViewModelProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitleText(androidx.lifecycle.MutableLiveData<String> ViewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives during the pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one view model even if setViewModel runs meanwhile.
        ScanDetailViewModel viewModel = this.viewModel;
        String viewModelStatusTextGetValue = null;
        Boolean viewModelMessageVisibleGetValue = null;
        String viewModelSubtitleTextGetValue = null;
        String viewModelHintTextGetValue = null;
        String viewModelSubtitleTextViewModelHintText = null;
        boolean showBadge = false;
        boolean showClose = false;
        int count = 0;
        int buttonVisibility = 0;
        int progressVisibility = 0;

        // 0x1fe covers bits 1 to 8; the title bit 0x1 alone skips all reads, leaving only the
        // title flush at the end.
        if ((dirtyFlags & 0x1feL) != 0) {

                // Each mask is a source's own bit plus 0x80 and 0x100; for example a change to the
                // content LiveData sets 0x2, so only this block and the statusText update run.
                if ((dirtyFlags & 0x182L) != 0) {
                        LiveData<String> viewModelStatusText = null;
                        if (viewModel != null) {
                            viewModelStatusText = viewModel.getContent();
                        }
                        // Registers this LiveData as slot 1 so its changes reach onFieldChange
                        // case 1; with a null view model the slot is registered with null,
                        // dropping any earlier observer.
                        updateLiveDataRegistration(1, viewModelStatusText);
                        if (viewModelStatusText != null) {
                            viewModelStatusTextGetValue = viewModelStatusText.getValue();
                        }
                }
                if ((dirtyFlags & 0x184L) != 0) {
                        LiveData<Boolean> viewModelMessageVisible = null;
                        if (viewModel != null) {
                            viewModelMessageVisible = viewModel.getPageVisible();
                        }
                        updateLiveDataRegistration(2, viewModelMessageVisible);
                        if (viewModelMessageVisible != null) {
                            viewModelMessageVisibleGetValue = viewModelMessageVisible.getValue();
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {
                        LiveData<String> viewModelSubtitleText = null;
                        if (viewModel != null) {
                            viewModelSubtitleText = viewModel.getDateLiveData();
                        }
                        updateLiveDataRegistration(3, viewModelSubtitleText);
                        if (viewModelSubtitleText != null) {
                            viewModelSubtitleTextGetValue = viewModelSubtitleText.getValue();
                        }
                }
                // These four are plain getters, not LiveData, so they are re-read only when the
                // view model is replaced or a full rebind runs.
                if ((dirtyFlags & 0x180L) != 0) {
                        if (viewModel != null) {
                            viewModelSubtitleTextViewModelHintText = viewModel.getHint();
                            showBadge = viewModel.isShowBadge();
                            showClose = viewModel.isShowClose();
                            count = viewModel.getCount();
                        }
                }
                // isFromScan feeds the action button; a change to it sets 0x10, and mask 0x190
                // reruns only this block and the actionButton visibility write.
                if ((dirtyFlags & 0x190L) != 0) {
                        LiveData<Boolean> viewModelButtonEnabled = null;
                        if (viewModel != null) {
                            viewModelButtonEnabled = viewModel.isFromScan();
                        }
                        updateLiveDataRegistration(4, viewModelButtonEnabled);
                        // safeUnbox maps a null value to false, so with no view model or no value
                        // yet the button is hidden.
                        boolean buttonEnabled = ViewDataBinding.safeUnbox(viewModelButtonEnabled != null ? viewModelButtonEnabled.getValue() : null);
                        if ((dirtyFlags & 0x190L) != 0) {
                            dirtyFlags |= buttonEnabled ? 0x1000L : 0x800L;
                        }
                        // true shows actionButton, false hides it with GONE, freeing its space.
                        buttonVisibility = buttonEnabled ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                        LiveData<Boolean> viewModelProgressVisible = null;
                        if (viewModel != null) {
                            viewModelProgressVisible = viewModel.isHiddenScanTime();
                        }
                        updateLiveDataRegistration(5, viewModelProgressVisible);
                        boolean progressVisible = ViewDataBinding.safeUnbox(viewModelProgressVisible != null ? viewModelProgressVisible.getValue() : null);
                        if ((dirtyFlags & 0x1a0L) != 0) {
                            dirtyFlags |= progressVisible ? 0x400L : 0x200L;
                        }
                        // Inverted: a true value from isHiddenScanTime gives GONE for mboundView4
                        // and sourceRow, while false or null gives VISIBLE.
                        progressVisibility = progressVisible ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                        LiveData<String> viewModelHintText = null;
                        if (viewModel != null) {
                            viewModelHintText = viewModel.getHintTextLiveData();
                        }
                        updateLiveDataRegistration(6, viewModelHintText);
                        if (viewModelHintText != null) {
                            viewModelHintTextGetValue = viewModelHintText.getValue();
                        }
                }
        }
        // Views are written only for sources whose bits are set, so an unchanged LiveData leaves
        // its view untouched.
        if ((dirtyFlags & 0x190L) != 0) {
            this.actionButton.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // Both views take the same value here, so they are always shown or hidden together.
            this.mboundView4.setVisibility(progressVisibility);
            this.sourceRow.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelStatusTextGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelSubtitleTextGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.sourceText, viewModelHintTextGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.titleLayout.setShowBackButton(viewModelMessageVisibleGetValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.titleLayout.setShowBadge(showBadge);
            this.titleLayout.setShowClose(showClose);
            this.titleLayout.setCount(count);
            this.titleLayout.setHint(viewModelSubtitleTextViewModelHintText);
        }
        // Runs the title binding's pending pass now, after the setters above, so the title
        // reflects this pass's values; it runs even when no source bit was set.
        executeBindingsOn(titleLayout);
    }
    // bits 0-6: included title and the view model's live data, bit 7: view model, bit 8: full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
