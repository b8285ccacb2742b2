/*
 * Fills a result card with account details from a UserInfoViewModel: an expiry date, a VIP label,
 * a phone value and a status line, plus flags for the included title bar. Change handlers and
 * setViewModel set bits in dirtyFlags and request a rebind. executeBindings snapshots and clears
 * the bits, re-reads only the values those bits cover, and writes the affected views. The status
 * text is chosen in two stages: the expired flag is read first, and the VIP flag is consulted only
 * when expired is false.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanletia.barcode.scanner.R;

import app.viewmodel.UserInfoViewModel;

/**
 * Bits in dirtyFlags: 1 and 2 expired, 4 VIP label, 8 title binding, 16 show-info, 32 VIP, 64
 * phone, 128 expiry date, 256 view model, 512 full invalidation.
 */
public class ScanResultBinding extends ConfirmBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    public final ConstraintLayout rootLayout;

    public long dirtyFlags;

    static {
        includes = new ViewDataBinding.IncludedLayouts(12);
        // The root's included title layout goes into slot 6 of the 12-slot bindings array.
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{6}, new int[]{R.layout.layout_common_title});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.vipContainer, 7);
        viewIds.put(R.id.statusContainer, 8);
        viewIds.put(R.id.sourceContainer, 9);
        viewIds.put(R.id.cancelButton, 10);
        viewIds.put(R.id.confirmButton, 11);
    }

    public ScanResultBinding(DataBindingComponent bindingComponent, View root_) {
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 12, includes, viewIds));
    }

    public ScanResultBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings_) {
        // The array slots are cast to the base class's button, text, container and title-binding
        // fields, and rootLayout takes slot 0.
        super(bindingComponent, root_, 8, (Button) bindings_[11], (Button) bindings_[10],
                (TextView) bindings_[4], (TextView) bindings_[5], (TextView) bindings_[2],
                (TextView) bindings_[1], (TextView) bindings_[3], (LinearLayout) bindings_[8],
                (LinearLayout) bindings_[9], (LinearLayout) bindings_[7], (LayoutCommonTitleBinding) bindings_[6]);
        // Starts with every bit set so the object is pending until invalidateAll narrows the flags
        // to the invalidation bit.
        dirtyFlags = -1L;
        rootLayout = (ConstraintLayout) bindings_[0];
        rootLayout.setTag(null);
        titleText.setTag(null);
        messageText.setTag(null);
        hintText.setTag(null);
        countText.setTag(null);
        statusText.setTag(null);
        // Makes the title layout a child of this binding, so rebinding it and its pending state
        // follow this binding.
        setContainedBinding(commonTitle);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        // Pending work in the included title binding also counts as pending here.
        if (commonTitle.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is part of every mask in executeBindings, so a full invalidation refreshes
            // every text and flag.
            dirtyFlags = 0x200L;
        }
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object object_, int bindingIndex) {
        // fieldIndex is the slot given to updateLiveDataRegistration, except slot 3, which is the
        // contained title binding.
        switch (fieldIndex) {
            case 0:
                return onChangeFirstFlag((MutableLiveData<Boolean>) object_, bindingIndex);
            case 1:
                return onChangeSecondFlag((MutableLiveData<Boolean>) object_, bindingIndex);
            case 2:
                return onChangeFirstText((MutableLiveData<String>) object_, bindingIndex);
            case 3:
                return onChangeTitleLayout((LayoutCommonTitleBinding) object_, bindingIndex);
            case 4:
                return onChangeButtonEnabled((MutableLiveData<Boolean>) object_, bindingIndex);
            case 5:
                return onChangeThirdFlag((MutableLiveData<Boolean>) object_, bindingIndex);
            case 6:
                return onChangeSecondText((MutableLiveData<String>) object_, bindingIndex);
            case 7:
                return onChangeThirdText((MutableLiveData<String>) object_, bindingIndex);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(UserInfoViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            // 0x100 is inside every read mask, so a new view model re-reads and re-registers all
            // of its LiveData.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public final boolean onChangeTitleLayout(LayoutCommonTitleBinding variable, int flag) {
        // Only change type 0 sets the bit; other types return false and leave the flags untouched.
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        return true;
    }

    public final boolean onChangeButtonEnabled(MutableLiveData<Boolean> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        return true;
    }

    public final boolean onChangeThirdText(MutableLiveData<String> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 128L;
        }
        return true;
    }

    public final boolean onChangeFirstFlag(MutableLiveData<Boolean> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    public final boolean onChangeSecondFlag(MutableLiveData<Boolean> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    public final boolean onChangeThirdFlag(MutableLiveData<Boolean> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        return true;
    }

    public final boolean onChangeFirstText(MutableLiveData<String> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    public final boolean onChangeSecondText(MutableLiveData<String> liveData, int flag) {
        if (flag != 0) return false;
        synchronized (this) {
            dirtyFlags |= 64L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtySnapshot = 0L;
        Boolean firstHint = null;
        String vipState = null;
        String statusValue = null;
        boolean firstFlagValue = false;
        boolean secondFlagValue = false;
        boolean editingValue = false;
        boolean secondFlagZero = false;
        String thirdHint = null;
        String countValue = null;
        String expireDate = null;
        String cachedStatus = null;
        synchronized (this) {
            dirtySnapshot = dirtyFlags;
            // The snapshot is taken and the field cleared together under the lock, so a change
            // arriving mid-pass is not lost.
            dirtyFlags = 0L;
        }
        UserInfoViewModel vm = this.viewModel;
        // 0x3f7 is every bit except 8. A change only inside the title binding skips all reads here
        // and only re-runs the child.
        if ((dirtySnapshot & 0x3f7L) != 0L) {
            // 0x321 covers the view model, invalidation, VIP (0x20) and expired (0x1) bits, so a
            // change to the VIP flag also re-reads expired, since the status text depends on both.
            if ((dirtySnapshot & 0x321L) != 0) {
                LiveData<Boolean> liveData = vm != null ? vm.getExpired() : null;
                updateLiveDataRegistration(0, liveData);
                firstFlagValue = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
                if ((dirtySnapshot & 0x321L) != 0L) {
                    // These extra bits steer the second stage below: 0x4000 (expired false) is
                    // what makes the VIP flag get read.
                    if (firstFlagValue) dirtySnapshot |= 0x8000L;
                    else dirtySnapshot |= 0x4000L;
                }
            }
            if ((dirtySnapshot & 0x302L) != 0L) {
                // Slot 1 registers the same getExpired LiveData as slot 0 and drives messageText's
                // visibility.
                LiveData<Boolean> secondFlag = vm != null ? vm.getExpired() : null;
                updateLiveDataRegistration(1, secondFlag);
                boolean unboxedSecond = ViewDataBinding.safeUnbox(secondFlag != null ? secondFlag.getValue() : null);
                if ((dirtySnapshot & 0x302L) != 0L) {
                    if (unboxedSecond) dirtySnapshot |= 0x2000L;
                    else dirtySnapshot |= 0x1000L;
                }
                // secondFlagZero is true when the value is false or null, which hides messageText.
                // A true value shows it.
                secondFlagZero = !unboxedSecond;
            } else {
                secondFlagZero = false;
            }
            if ((dirtySnapshot & 0x304L) != 0L) {
                LiveData<String> hintData = vm != null ? vm.getVipLabel() : null;
                updateLiveDataRegistration(2, hintData);
                vipState = hintData != null ? hintData.getValue() : null;
            }
            if ((dirtySnapshot & 0x310L) != 0L) {
                LiveData<Boolean> infoFlag = vm != null ? vm.getShowInfo() : null;
                updateLiveDataRegistration(4, infoFlag);
                firstHint = infoFlag != null ? infoFlag.getValue() : null;
            }
            // 0x300 is only the view-model and invalidation bits, so these plain getters are not
            // re-read on LiveData changes.
            if ((dirtySnapshot & 0x300L) != 0L) {
                if (vm != null) {
                    thirdHint = vm.getTitle();
                    secondFlagValue = vm.getLoaded();
                    editingValue = vm.getEditing();
                } else {
                    secondFlagValue = false;
                    editingValue = false;
                    thirdHint = null;
                }
            }
            if ((dirtySnapshot & 0x340L) != 0L) {
                LiveData<String> countData = vm != null ? vm.getPhone() : null;
                updateLiveDataRegistration(6, countData);
                countValue = countData != null ? countData.getValue() : null;
            }
            if ((dirtySnapshot & 0x380L) != 0L) {
                LiveData<String> statusData = vm != null ? vm.getExpireDate() : null;
                updateLiveDataRegistration(7, statusData);
                expireDate = statusData != null ? statusData.getValue() : null;
            }
        }
        // The VIP label is only needed when the expired flag is false
        if ((dirtySnapshot & 0x4000L) != 0L) {
            // Slot 5 is registered only in this branch, so the VIP flag is observed through passes
            // in which expired is false.
            LiveData<Boolean> vipFlag = vm != null ? vm.getVip() : null;
            updateLiveDataRegistration(5, vipFlag);
            boolean vipValue = ViewDataBinding.safeUnbox(vipFlag != null ? vipFlag.getValue() : null);
            if ((dirtySnapshot & 0x4000L) != 0L) {
                if (vipValue) dirtySnapshot |= 0x800L;
                else dirtySnapshot |= 0x400L;
            }
            // Worked example: expired false and VIP true give the param_vip_status string, while
            // VIP false or null gives param_vip.
            if (vipValue) cachedStatus = statusText.getResources().getString(R.string.param_vip_status);
            else cachedStatus = statusText.getResources().getString(R.string.param_vip);
        }
        // When expired is true the param_expired string wins and cachedStatus stays null;
        // otherwise cachedStatus, set above, is used.
        if ((dirtySnapshot & 0x321L) != 0L) statusValue = firstFlagValue ? statusText.getResources().getString(R.string.param_expired) : cachedStatus;
        // titleText shows the expiry date, and hintText and countText below show the VIP label and
        // phone values.
        if ((dirtySnapshot & 0x380L) != 0L) TextViewBindingAdapter.setText(titleText, expireDate);
        if ((dirtySnapshot & 0x302L) != 0L) messageText.setVisibility(secondFlagZero ? View.GONE : View.VISIBLE);
        if ((dirtySnapshot & 0x304L) != 0L) TextViewBindingAdapter.setText(hintText, vipState);
        if ((dirtySnapshot & 0x340L) != 0L) TextViewBindingAdapter.setText(countText, countValue);
        if ((dirtySnapshot & 0x321L) != 0L) TextViewBindingAdapter.setText(statusText, statusValue);
        // firstHint is the raw Boolean from getShowInfo, passed without safeUnbox.
        if ((dirtySnapshot & 0x310L) != 0L) commonTitle.setShowBackButton(firstHint);
        if ((dirtySnapshot & 0x300L) != 0L) {
            commonTitle.setShowBadge(secondFlagValue);
            commonTitle.setShowClose(editingValue);
            commonTitle.setHint(thirdHint);
        }
        // Runs the title binding immediately so the flags and hint just set on it take effect in
        // this same pass.
        ViewDataBinding.executeBindingsOn(commonTitle);
    }
}
