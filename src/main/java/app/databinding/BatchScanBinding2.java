/*
 * Binds a batch-scan screen's views to a BatchScanViewModel and to an included title layout. The
 * static tables tell mapBindings which slot of a 35-entry array each view lands in, and the
 * constructors hand those slots to the superclass and to this class's own fields. Slots 0 to 12
 * are local fields: a change reported for slot n sets dirty bit 1 << n, while 0x2000 marks a new
 * view model and 0x4000 a full refresh. executeBindings takes and clears the bits under the lock,
 * recomputes only the values whose bits are set, writes them to the views and then runs the
 * included title's bindings.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.activity.batch.BatchScanViewModel;
import com.lanletia.barcode.scanner.bean.FileBean;
import com.maning.mlkitscanner.scan.view.ScanResultPointView;
import com.maning.mlkitscanner.scan.view.ViewfinderView;
import com.phillipcalvin.iconbutton.IconButton;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

public class BatchScanBinding2 extends BatchScanBinding {

    /**
     * Slot 1 holds the layout that includes layout_common_title; the included binding is placed in
     * slot 13, which the constructor casts to LayoutCommonTitleBinding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids to slots 14 to 34 of the array mapBindings fills; the constructor reads each
     * slot back by the same index, so an entry here and its cast there must change together.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        // 35 is the total slot count and must equal the size passed to mapBindings in the first
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(1, new String[]{"layout_common_title"}, new int[]{13}, new int[]{R.layout.layout_common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.previewView, 14);
        sViewsWithIds.put(R.id.viewfinderView, 15);
        sViewsWithIds.put(R.id.result_point_view, 16);
        sViewsWithIds.put(R.id.et_code_input_tip, 17);
        sViewsWithIds.put(R.id.et_code_input, 18);
        sViewsWithIds.put(R.id.iv_delete, 19);
        sViewsWithIds.put(R.id.btn_camera_scan, 20);
        sViewsWithIds.put(R.id.btn_enter, 21);
        sViewsWithIds.put(R.id.tv_free_tip, 22);
        sViewsWithIds.put(R.id.btn_upgrade, 23);
        sViewsWithIds.put(R.id.btn_input_code, 24);
        sViewsWithIds.put(R.id.btn_import_album, 25);
        sViewsWithIds.put(R.id.btn_scan_alert, 26);
        sViewsWithIds.put(R.id.btn_flight, 27);
        sViewsWithIds.put(R.id.btn_scanner, 28);
        sViewsWithIds.put(R.id.titleView, 29);
        sViewsWithIds.put(R.id.btn_barcode_intercept, 30);
        sViewsWithIds.put(R.id.btn_copy_data, 31);
        sViewsWithIds.put(R.id.btn_excel, 32);
        sViewsWithIds.put(R.id.results_recyclerView, 33);
        sViewsWithIds.put(R.id.countView, 34);
    }

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with
     * 0x4000 before any bind; bits 0 to 12 follow the local field slots.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout actionsLayout;

    /**
     * Hides the superclass field of the same name: this one is the view in slot 7 and gets the
     * alert text colour, while super.layoutEight is the superclass's view and gets the visibility
     * driven by getVipExpired().
     */
    @NonNull
    public final TextView layoutEight;

    /**
     * Also hides a superclass field: this one, from slot 6, gets the alert drawable, while
     * super.layoutSeven gets the visibility driven by isScannerOpen().
     */
    @NonNull
    public final ImageView layoutSeven;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Taken from slot 10; shows the cameraOpen or scannnerOpen text.
     */
    @NonNull
    public final TextView mboundView11;

    /**
     * Taken from slot 8; shows the flash drawable chosen from isLightOn().
     */
    @NonNull
    public final ImageView mboundView13;

    /**
     * Taken from slot 9; shows the drawable chosen from isScannerOpen().
     */
    @NonNull
    public final ImageView mboundView14;

    /**
     * Lets mapBindings walk the view tree from root into a 35-slot array, then delegates to the
     * array constructor.
     */
    public BatchScanBinding2(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    public BatchScanBinding2(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // 13 is the local field count, matching slots 0 to 12 handled in onFieldChange; the order
        // of these casts must match the superclass constructor's parameters.
        super(bindingComponent, root, 13,
                (IconButton) bindings[30],
                (Button) bindings[20],
                (IconButton) bindings[31],
                (Button) bindings[21],
                (IconButton) bindings[32],
                (LinearLayout) bindings[27],
                (LinearLayout) bindings[25],
                (LinearLayout) bindings[24],
                (LinearLayout) bindings[26],
                (LinearLayout) bindings[28],
                (Button) bindings[23],
                (ConstraintLayout) bindings[34],
                (MaterialAutoCompleteTextView) bindings[18],
                (TextView) bindings[17],
                (ConstraintLayout) bindings[3],
                (ImageView) bindings[19],
                (PreviewView) bindings[14],
                (ScanResultPointView) bindings[16],
                (RecyclerView) bindings[33],
                (ConstraintLayout) bindings[2],
                (RelativeLayout) bindings[1],
                (ConstraintLayout) bindings[29],
                (TextView) bindings[22],
                (TextView) bindings[4],
                (TextView) bindings[12],
                (TextView) bindings[11],
                (LayoutCommonTitleBinding) bindings[13],
                (ViewfinderView) bindings[15]
        );
        // Clears the tag on each held view; super.layoutEight is the superclass's field, distinct
        // from this class's layoutEight assigned below.
        super.layoutEight.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView11 = (TextView) bindings[10];
        this.mboundView11.setTag(null);
        this.actionsLayout = (LinearLayout) bindings[5];
        this.actionsLayout.setTag(null);
        this.layoutSeven = (ImageView) bindings[6];
        this.layoutSeven.setTag(null);
        this.layoutEight = (TextView) bindings[7];
        this.layoutEight.setTag(null);
        this.mboundView13 = (ImageView) bindings[8];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ImageView) bindings[9];
        this.mboundView14.setTag(null);
        super.layoutSeven.setTag(null);
        this.relativeLayout.setTag(null);
        this.textThree.setTag(null);
        this.textFour.setTag(null);
        this.textFive.setTag(null);
        // Marks includedTitle as contained in this binding, so its rebinds are tied to this
        // binding, whose executeBindings ends with executeBindingsOn(includedTitle).
        setContainedBinding(this.includedTitle);
        setRootTag(root);
        // Schedules the first full bind; no value reaches the views until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4000 alone forces a full refresh because every group mask in executeBindings
                // includes that bit.
                mDirtyFlags = 0x4000L;
        }
        // The included title keeps its own flags, so it is invalidated separately.
        includedTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind of the included title also counts, even when this binding's own flags
        // are clear.
        if (includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title observes its LiveData with the same lifecycle owner.
        includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable com.lanletia.barcode.scanner.activity.batch.BatchScanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2000 is part of every group mask, so the next pass re-reads each LiveData from
            // the new model and moves each slot's registration to it.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted through this generic setter; the view model must be supplied
        // with setViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Which LiveData sits in each slot is fixed by the updateLiveDataRegistration calls in
        // executeBindings, e.g. slot 3 holds isLightOn() and slots 4 and 8 both hold
        // isScannerOpen(); each handler sets bit 1 << localFieldId, so slot 10 sets 0x400.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectAll((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCanFlash((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelBusy((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelMode((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelFile((androidx.lifecycle.MutableLiveData<com.lanletia.barcode.scanner.bean.FileBean>) object, fieldId);
            case 8 :
                return onChangeViewModelSelecting((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelSelectedIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                // Slot 11 is the included title; its bit 0x800 is not in the 0x77ff mask, so on
                // its own it recomputes nothing and only reaches executeBindingsOn at the end.
                return onChangeMboundView1((LayoutCommonTitleBinding) object, fieldId);
            case 12 :
                return onChangeViewModelFlashOn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        // Unknown slots report no change.
        return false;
    }
    /**
     * Returns true only for fieldId 0, after setting bit 0x1; any other field id leaves the flags
     * alone and returns false, so no rebind follows.
     */
    public final boolean onChangeViewModelSelectAll(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelectAll, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern with bit 0x2; slot 1 holds getTitle(), which ends up in includedTitle.setHint.
     */
    public final boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4; slot 2 holds getHint(), shown as textThree's text.
     */
    public final boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8; slot 3 holds isLightOn(), which picks mboundView13's drawable.
     */
    public final boolean onChangeViewModelCanFlash(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanFlash, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10; slot 4 holds isScannerOpen(), which toggles actionsLayout against
     * super.layoutSeven.
     */
    public final boolean onChangeViewModelEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20; slot 5 holds getVipExpired(), which shows or hides super.layoutEight.
     */
    public final boolean onChangeViewModelBusy(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40; slot 6 holds getPageIndex(), formatted together with slot 9 into textFour.
     */
    public final boolean onChangeViewModelMode(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80; slot 7 holds getFileBean(), whose scan type sets textThree's colour.
     */
    public final boolean onChangeViewModelFile(androidx.lifecycle.MutableLiveData<com.lanletia.barcode.scanner.bean.FileBean> ViewModelFile, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100; slot 8 holds isScannerOpen() a second time, driving mboundView11's text and
     * mboundView14's drawable.
     */
    public final boolean onChangeViewModelSelecting(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSelecting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200; slot 9 holds getSelectedIndex(), the first format argument of textFour's text.
     */
    public final boolean onChangeViewModelSelectedIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSelectedIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400; slot 10 holds getSortType(), which selects textFive's label.
     */
    public final boolean onChangeViewModelCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800, for the included title binding itself.
     */
    public final boolean onChangeMboundView1(LayoutCommonTitleBinding MboundView1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000; slot 12 holds getEnabled(), passed to includedTitle.setShowBackButton.
     */
    public final boolean onChangeViewModelFlashOn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlashOn, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change reported while this pass runs sets a
        // fresh bit and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BatchScanViewModel viewModel = this.viewModel;
        LiveData<Integer> sortTypeData;
        Integer sortTypeValue;
        int deleteLayoutVisibility;
        int emptyIconRes;
        String name;
        boolean batchEnabled;
        boolean sortTypeTwo;
        String title;
        int actionsVisibility;
        Drawable selectAllDrawable;
        int vipVisibility;
        boolean busy;
        Boolean flashOn;
        String deleteModeText;
        Drawable editModeDrawable;
        int selectAllTextColor;
        Drawable deleteModeDrawable;
        String pageText;
        int sortType;
        int fileTextColor;
        // 0x77ff covers bits 0 to 10 and 12 to 14; when none is set, every value takes its default
        // in the else branch and no LiveData is read.
        if ((dirtyFlags & 0x77ffL) != 0L) {
            // Each group mask is the slot's own bit plus 0x2000 and 0x4000, here 0x1 | 0x2000 |
            // 0x4000.
            if ((dirtyFlags & 0x6001L) != 0L) {
                LiveData<Boolean> selectAllData = null;
                if (viewModel != null) {
                    selectAllData = viewModel.isScanAlert();
                }
                // Registering in slot 0 routes later changes of this LiveData through
                // onFieldChange; a null LiveData leaves the slot without an observer.
                updateLiveDataRegistration(0, selectAllData);
                // safeUnbox turns a null LiveData or a null value into false, so an unset alert
                // gives icon_alert_off and white_transparent_60.
                boolean selectAll = safeUnbox(selectAllData != null ? selectAllData.getValue() : null);
                // record which side of each conditional expression was taken
                if (selectAll) {
                    dirtyFlags |= 0x400000L | 0x1000000000L;
                } else {
                    dirtyFlags |= 0x200000L | 0x800000000L;
                }
                selectAllDrawable = AppCompatResources.getDrawable(layoutSeven.getContext(), selectAll ? R.drawable.icon_alert_on : R.drawable.icon_alert_off);
                selectAllTextColor = selectAll ? getColorFromResource(layoutEight, R.color.white) : getColorFromResource(layoutEight, R.color.white_transparent_60);
            } else {
                selectAllTextColor = 0;
                selectAllDrawable = null;
            }
            if ((dirtyFlags & 0x6002L) != 0L) {
                LiveData<String> titleData = null;
                if (viewModel != null) {
                    titleData = viewModel.getTitle();
                }
                updateLiveDataRegistration(1, titleData);
                title = titleData != null ? titleData.getValue() : null;
            } else {
                title = null;
            }
            if ((dirtyFlags & 0x6004L) != 0L) {
                LiveData<String> nameData = null;
                if (viewModel != null) {
                    nameData = viewModel.getHint();
                }
                updateLiveDataRegistration(2, nameData);
                name = nameData != null ? nameData.getValue() : null;
            } else {
                name = null;
            }
            // These three are plain getters, not LiveData, so they are re-read only when the view
            // model is replaced or everything is invalidated; with a null view model they fall
            // back to false, false and 0.
            if ((dirtyFlags & 0x6000L) != 0L && viewModel != null) {
                batchEnabled = viewModel.getBatchEnabled();
                busy = viewModel.getScanning();
                emptyIconRes = viewModel.getEmptyIconRes();
            } else {
                batchEnabled = false;
                busy = false;
                emptyIconRes = 0;
            }
            if ((dirtyFlags & 0x6008L) != 0L) {
                LiveData<Boolean> editModeData = null;
                if (viewModel != null) {
                    editModeData = viewModel.isLightOn();
                }
                updateLiveDataRegistration(3, editModeData);
                // The value is negated: null or false gives icon_flash_normal, true gives
                // icon_flash_select.
                boolean notEditMode = !safeUnbox(editModeData != null ? editModeData.getValue() : null);
                dirtyFlags |= notEditMode ? 0x40000L : 0x20000L;
                editModeDrawable = notEditMode ? AppCompatResources.getDrawable(mboundView13.getContext(), R.drawable.icon_flash_normal) : AppCompatResources.getDrawable(mboundView13.getContext(), R.drawable.icon_flash_select);
            } else {
                editModeDrawable = null;
            }
            if ((dirtyFlags & 0x6010L) != 0L) {
                LiveData<Boolean> deleteModeData = null;
                if (viewModel != null) {
                    deleteModeData = viewModel.isScannerOpen();
                }
                updateLiveDataRegistration(4, deleteModeData);
                boolean deleteMode = safeUnbox(deleteModeData != null ? deleteModeData.getValue() : null);
                if (deleteMode) {
                    dirtyFlags |= 0x100000000L | 0x400000000L;
                } else {
                    dirtyFlags |= 0x80000000L | 0x200000000L;
                }
                // Exactly one of actionsLayout and super.layoutSeven is visible: true shows
                // super.layoutSeven and hides actionsLayout, false or null does the reverse.
                actionsVisibility = deleteMode ? View.GONE : View.VISIBLE;
                deleteLayoutVisibility = deleteMode ? View.VISIBLE : View.GONE;
            } else {
                deleteLayoutVisibility = 0;
                actionsVisibility = 0;
            }
            if ((dirtyFlags & 0x6020L) != 0L) {
                LiveData<Boolean> vipExpiredData = null;
                if (viewModel != null) {
                    vipExpiredData = viewModel.getVipExpired();
                }
                updateLiveDataRegistration(5, vipExpiredData);
                boolean vipExpired = safeUnbox(vipExpiredData != null ? vipExpiredData.getValue() : null);
                dirtyFlags |= vipExpired ? 0x4000000000L : 0x2000000000L;
                // Null or false hides super.layoutEight with GONE.
                vipVisibility = vipExpired ? View.VISIBLE : View.GONE;
            } else {
                vipVisibility = 0;
            }
            // Both index LiveData share one group, so a change to slot 6 or slot 9 reformats the
            // whole text.
            if ((dirtyFlags & 0x6240L) != 0L) {
                LiveData<Integer> pageIndexData = null;
                LiveData<Integer> selectedIndexData = null;
                if (viewModel != null) {
                    pageIndexData = viewModel.getPageIndex();
                    selectedIndexData = viewModel.getSelectedIndex();
                }
                updateLiveDataRegistration(6, pageIndexData);
                updateLiveDataRegistration(9, selectedIndexData);
                Integer pageIndex = pageIndexData != null ? pageIndexData.getValue() : null;
                Integer selectedIndex = selectedIndexData != null ? selectedIndexData.getValue() : null;
                // str_code_count gets selectedIndex first and pageIndex second, as boxed values,
                // so a null value reaches the formatter as null.
                pageText = textFour.getResources().getString(R.string.str_code_count, selectedIndex, pageIndex);
            } else {
                pageText = null;
            }
            if ((dirtyFlags & 0x6080L) != 0L) {
                LiveData<FileBean> currentFileData = null;
                if (viewModel != null) {
                    currentFileData = viewModel.getFileBean();
                }
                updateLiveDataRegistration(7, currentFileData);
                FileBean currentFile = currentFileData != null ? currentFileData.getValue() : null;
                // A missing FileBean counts as scan type 0, giving white_transparent_60; any
                // non-zero scan type gives redColor.
                boolean scanTypeZero = (currentFile != null ? currentFile.getScanType() : 0) == 0;
                dirtyFlags |= scanTypeZero ? 0x10000000L : 0x8000000L;
                fileTextColor = getColorFromResource(textThree, scanTypeZero ? R.color.white_transparent_60 : R.color.redColor);
            } else {
                fileTextColor = 0;
            }
            if ((dirtyFlags & 0x6100L) != 0L) {
                LiveData<Boolean> deleteModeData = null;
                if (viewModel != null) {
                    deleteModeData = viewModel.isScannerOpen();
                }
                // The same LiveData as slot 4, registered again in slot 8 so this group has its
                // own dirty bit 0x100.
                updateLiveDataRegistration(8, deleteModeData);
                boolean deleteMode = safeUnbox(deleteModeData != null ? deleteModeData.getValue() : null);
                if (deleteMode) {
                    dirtyFlags |= 0x1000000L | 0x40000000L;
                } else {
                    dirtyFlags |= 0x800000L | 0x20000000L;
                }
                // True picks icon_zhaoxiangji and the cameraOpen text; false or null picks
                // icon_saoma and the scannnerOpen text.
                deleteModeDrawable = AppCompatResources.getDrawable(mboundView14.getContext(), deleteMode ? R.drawable.icon_zhaoxiangji : R.drawable.icon_saoma);
                deleteModeText = mboundView11.getResources().getString(deleteMode ? R.string.cameraOpen : R.string.scannnerOpen);
            } else {
                deleteModeDrawable = null;
                deleteModeText = null;
            }
            // When the type is not 2, bit 0x80000 is set, which the sort stage after this block
            // uses to test for types 3 and 1.
            if ((dirtyFlags & 0x6400L) != 0L) {
                if (viewModel != null) {
                    sortTypeData = viewModel.getSortType();
                } else {
                    sortTypeData = null;
                }
                updateLiveDataRegistration(10, sortTypeData);
                sortTypeValue = sortTypeData != null ? sortTypeData.getValue() : null;
                sortType = safeUnbox(sortTypeValue);
                sortTypeTwo = sortType == 2;
                dirtyFlags |= sortTypeTwo ? 0x100000L : 0x80000L;
            } else {
                sortType = 0;
                sortTypeTwo = false;
                sortTypeData = null;
                sortTypeValue = null;
            }
            // 0x7000 is slot 12's bit plus the two view-model bits.
            if ((dirtyFlags & 0x7000L) != 0L) {
                LiveData<Boolean> flashOnData = null;
                if (viewModel != null) {
                    flashOnData = viewModel.getEnabled();
                }
                updateLiveDataRegistration(12, flashOnData);
                flashOn = flashOnData != null ? flashOnData.getValue() : null;
            } else {
                flashOn = null;
            }
        } else {
            deleteModeText = null;
            actionsVisibility = 0;
            pageText = null;
            sortTypeTwo = false;
            fileTextColor = 0;
            deleteModeDrawable = null;
            selectAllDrawable = null;
            name = null;
            vipVisibility = 0;
            selectAllTextColor = 0;
            editModeDrawable = null;
            deleteLayoutVisibility = 0;
            sortType = 0;
            title = null;
            flashOn = null;
            batchEnabled = false;
            busy = false;
            emptyIconRes = 0;
            sortTypeData = null;
            sortTypeValue = null;
        }
        // the sort label falls through sort type 2, then 3, then 1
        boolean sortTypeThree;
        // Runs only when the sort type was read and was not 2; it re-reads getSortType() (with no
        // view model the null LiveData is kept, so the type reads as 0) and registers slot 10
        // again.
        if ((dirtyFlags & 0x80000L) != 0L) {
            LiveData<Integer> sortData = viewModel != null ? viewModel.getSortType() : sortTypeData;
            updateLiveDataRegistration(10, sortData);
            sortType = safeUnbox(sortData != null ? sortData.getValue() : sortTypeValue);
            sortTypeThree = sortType == 3;
            dirtyFlags |= sortTypeThree ? 0x10000L : 0x8000L;
        } else {
            sortTypeThree = false;
        }
        String sortText;
        // 0x8000 means the type is neither 2 nor 3: 1 gives scanTimeAsc, and anything else,
        // including null read as 0, gives scanTimeDesc.
        if ((dirtyFlags & 0x8000L) != 0L) {
            boolean sortTypeOne = sortType == 1;
            dirtyFlags |= sortTypeOne ? 0x4000000L : 0x2000000L;
            sortText = textFive.getResources().getString(sortTypeOne ? R.string.scanTimeAsc : R.string.scanTimeDesc);
        } else {
            sortText = null;
        }
        // Type 3 overrides the text with scanContentDesc; when the sort stage did not run, the
        // text is reset to null.
        if ((dirtyFlags & 0x80000L) != 0L) {
            if (sortTypeThree) {
                sortText = textFive.getResources().getString(R.string.scanContentDesc);
            }
        } else {
            sortText = null;
        }
        // Worked cases: type 2 gives scanContentAsc, 3 gives scanContentDesc, 1 gives scanTimeAsc,
        // 0 or 5 gives scanTimeDesc; with no sort bit set the label is null and textFive is left
        // untouched.
        long sortDirty = dirtyFlags & 0x6400L;
        String sortLabel = sortDirty != 0L ? (sortTypeTwo ? textFive.getResources().getString(R.string.scanContentAsc) : sortText) : null;
        // Each view is written only when its group's mask matched; super.layoutEight here is the
        // superclass's view, not the one coloured further down.
        if ((dirtyFlags & 0x6020L) != 0L) {
            super.layoutEight.setVisibility(vipVisibility);
        }
        if ((dirtyFlags & 0x6100L) != 0L) {
            TextViewBindingAdapter.setText(mboundView11, deleteModeText);
            ImageViewBindingAdapter.setImageDrawable(mboundView14, deleteModeDrawable);
        }
        if ((dirtyFlags & 0x6010L) != 0L) {
            actionsLayout.setVisibility(actionsVisibility);
            super.layoutSeven.setVisibility(deleteLayoutVisibility);
        }
        if ((dirtyFlags & 0x6001L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(layoutSeven, selectAllDrawable);
            layoutEight.setTextColor(selectAllTextColor);
        }
        if ((dirtyFlags & 0x6008L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(mboundView13, editModeDrawable);
        }
        if ((dirtyFlags & 0x6004L) != 0L) {
            TextViewBindingAdapter.setText(textThree, name);
        }
        if ((dirtyFlags & 0x6080L) != 0L) {
            textThree.setTextColor(fileTextColor);
        }
        if ((dirtyFlags & 0x6240L) != 0L) {
            TextViewBindingAdapter.setText(textFour, pageText);
        }
        if (sortDirty != 0L) {
            TextViewBindingAdapter.setText(textFive, sortLabel);
        }
        // flashOn stays boxed and is null when slot 12's LiveData or its value is null.
        if ((dirtyFlags & 0x7000L) != 0L) {
            includedTitle.setShowBackButton(flashOn);
        }
        if ((dirtyFlags & 0x6000L) != 0L) {
            // The three plain-getter values go to the included title as badge, close and count
            // settings.
            includedTitle.setShowBadge(batchEnabled);
            includedTitle.setShowClose(busy);
            includedTitle.setCount(emptyIconRes);
        }
        if ((dirtyFlags & 0x6002L) != 0L) {
            includedTitle.setHint(title);
        }
        // Runs the included title's pending bindings in this same pass, after the values above
        // have been pushed into it.
        executeBindingsOn(includedTitle);
    }
}
