/*
 * Connects a batch scan detail screen to its view model. It maps 25 views from the inflated
 * layout, with the included common title layout in slot 9, and pushes view model values into text
 * fields and into the title binding. A change arrives through setViewModel, or through a LiveData
 * observer registered by updateLiveDataRegistration. Either way it sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and refreshes
 * only the groups of views whose mask matches. After each pass it runs the title binding's own
 * pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.lanletia.barcode.scanner.R;

public class BatchScDetailBinding2 extends app.databinding.BatchScDetailBinding {

    /**
     * Tells mapBindings that the root (index 0) includes layout_common_title and that its binding
     * goes into slot 9 of the 25-slot bindings array.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, mapped to slots 10 to 24 so that mapBindings
     * can place them in the array by id.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(
            0, 
            new String[] {"layout_common_title"},
            new int[] {9},
            new int[] {com.lanletia.barcode.scanner.R.layout.layout_common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_scroll_view, 10);
        sViewsWithIds.put(R.id.scan_img_center_layout, 11);
        sViewsWithIds.put(R.id.scan_image_layout, 12);
        sViewsWithIds.put(R.id.img_scan, 13);
        sViewsWithIds.put(R.id.layout_add_scan_image, 14);
        sViewsWithIds.put(R.id.scan_content_layout, 15);
        sViewsWithIds.put(R.id.btn_copy, 16);
        sViewsWithIds.put(R.id.tv_draw_barcode, 17);
        sViewsWithIds.put(R.id.tv_draw_qrcode, 18);
        sViewsWithIds.put(R.id.express_container, 19);
        sViewsWithIds.put(R.id.imgScan1, 20);
        sViewsWithIds.put(R.id.imgScan2, 21);
        sViewsWithIds.put(R.id.imgScan3, 22);
        sViewsWithIds.put(R.id.keyboard_spacer, 23);
        sViewsWithIds.put(R.id.btn_delete, 24);
    }
    /**
     * The root ConstraintLayout from slot 0, held here because the super call below passes no view
     * from slot 0.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout detailPanelRoot;

    /**
     * mapBindings walks the inflated tree and fills a 25-entry array using both static tables; the
     * second constructor then reads views out of that array.
     */
    public BatchScDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public BatchScDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields, matching localFieldId 0 to 3 in
        // onFieldChange. Each cast picks a fixed slot, so a view whose type differs from its cast
        // throws ClassCastException during construction.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[24]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (com.lanletia.barcode.scanner.view.CustomEditText) bindings[5]
            , (com.lanletia.barcode.scanner.view.CustomEditText) bindings[6]
            , (com.lanletia.barcode.scanner.view.CustomEditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.FrameLayout) bindings[19]
            , (com.lanletia.barcode.scanner.view.CircleImageView) bindings[13]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.view.View) bindings[23]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (app.databinding.LayoutCommonTitleBinding) bindings[9]
            );
        // Clears the binding tags that inflation put on expression-bound views, now that
        // mapBindings has found them.
        this.etName.setTag(null);
        this.etCode.setTag(null);
        this.etQuantity.setTag(null);
        this.etRemark.setTag(null);
        this.detailPanelRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.detailPanelRoot.setTag(null);
        this.tvLabelOne.setTag(null);
        this.tvLabelFour.setTag(null);
        this.tvLabelFive.setTag(null);
        this.tvLabelSix.setTag(null);
        // Registers the included title binding as a child so that it is treated as part of this
        // binding.
        setContainedBinding(this.layoutCommonTitle);
        setRootTag(root);
        // Marks everything dirty so that the first rebind fills every bound view.
        invalidateAll();
    }

    /**
     * Replaces the flags with exactly 0x20 instead of OR-ing it in. Every mask tested in
     * executeBindings contains 0x20, so all read and write groups run; the included title is
     * invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        layoutCommonTitle.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any own dirty bit is set or the title binding has pending work; the
     * lock is held only while reading this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutCommonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Rejects every variable id; the view model can only be set through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Routes an observer callback by local field id to a handler that sets one dirty bit.
     * Returning true asks the framework to schedule a rebind; unknown ids return false and cause
     * no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTitleModel((app.databinding.LayoutCommonTitleBinding) object, fieldId);
            case 2 :
                return onChangeLoadingState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeScanResult((androidx.lifecycle.MutableLiveData<com.lanletia.barcode.scanner.bean.ScanResultBean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 is acted on, the id a LiveData observer reports for a value change. Bit 0x1
     * gates the buttonText read and the tvLabelSix text.
     */
    public final boolean onChangeButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> modelButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 for local field 1 when fieldId is 0; other field ids return false.
     */
    public final boolean onChangeTitleModel(app.databinding.LayoutCommonTitleBinding titleModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 2 is registered for the saveEnabled LiveData in executeBindings, so bit 0x4
     * refreshes the title's back-button flag.
     */
    public final boolean onChangeLoadingState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 3 is the scanResult LiveData; bit 0x8 refreshes the seven text views filled from
     * the scan result.
     */
    public final boolean onChangeScanResult(androidx.lifecycle.MutableLiveData<com.lanletia.barcode.scanner.bean.ScanResultBean> modelScanResult, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards the owner to the included title, so its LiveData observers follow the same
     * lifecycle as this binding's own.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.layoutCommonTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x10 is contained in every group mask, so a new view model re-registers all three
     * LiveData sources and refreshes every bound view on the next pass.
     */
    @Override
    public void setViewModel(com.lanletia.barcode.scanner.activity.batch.BatchScDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Copying and zeroing the flags under the lock means that a change arriving during this pass
     * sets fresh bits for the next pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelButtonTextGetValue = null;
        com.lanletia.barcode.scanner.activity.batch.BatchScDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleGetValue = null;
        com.lanletia.barcode.scanner.bean.ScanResultBean viewModelScanResultGetValue = null;
        boolean viewModelEditable = false;
        java.lang.Boolean viewModelSaveEnabledGetValue = null;
        int javaLangStringCount = 0;
        java.lang.String viewModelSaveText = null;
        LiveData<java.lang.Boolean> viewModelSaveEnabled = null;
        LiveData<com.lanletia.barcode.scanner.bean.ScanResultBean> viewModelScanResult = null;
        java.lang.String viewModelScanResultGetValueCreateTime = null;
        LiveData<java.lang.String> viewModelButtonText = null;
        java.lang.String javaLangStringFormatViewModelScanResultCount = null;
        java.lang.String viewModelScanResultGetValueNote1 = null;
        java.lang.String viewModelScanResultGetValueNote2 = null;
        boolean viewModelProcessing = false;
        java.lang.String viewModelScanResultGetValueType = null;
        java.lang.String viewModelScanResultGetValueNote3 = null;
        java.lang.String viewModelScanResultGetValueTxtValue = null;

        // 0x3d is the union of bits 0x1, 0x4, 0x8, 0x10 and 0x20. A change that sets only bit 0x2
        // skips every read.
        if ((dirtyFlags & 0x3dL) != 0) {


            // 0x31 means a buttonText change, a new view model, or a full invalidate.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonText
                        viewModelButtonText = viewModel.getButtonTextLiveData();
                    }
                    // Runs even when the LiveData is null, so replacing the view model with null
                    // drops the observer on the old buttonText source.
                    updateLiveDataRegistration(0, viewModelButtonText);


                    if (viewModelButtonText != null) {
                        // read viewModel.buttonText.getValue()
                        viewModelButtonTextGetValue = viewModelButtonText.getValue();
                    }
            }
            // 0x34 means a saveEnabled change, a new view model, or a full invalidate; the
            // registration uses local field 2.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.saveEnabled
                        viewModelSaveEnabled = viewModel.getSaveEnabledLiveData();
                    }
                    updateLiveDataRegistration(2, viewModelSaveEnabled);


                    if (viewModelSaveEnabled != null) {
                        // read viewModel.saveEnabled.getValue()
                        viewModelSaveEnabledGetValue = viewModelSaveEnabled.getValue();
                    }
            }
            // These four values come from plain getters and are not observed. A change to them
            // shows only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x30L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitleGetValue = viewModel.getTitle();
                        // read viewModel.processing
                        viewModelProcessing = viewModel.isProcessing();
                        // read viewModel.saveText
                        viewModelSaveText = viewModel.getSaveText();
                        // read viewModel.editable
                        viewModelEditable = viewModel.isEditable();
                    }
            }
            // 0x38 means a scanResult change, a new view model, or a full invalidate; the
            // registration uses local field 3.
            if ((dirtyFlags & 0x38L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.scanResult
                        viewModelScanResult = viewModel.getScanResultBean();
                    }
                    updateLiveDataRegistration(3, viewModelScanResult);


                    if (viewModelScanResult != null) {
                        // read viewModel.scanResult.getValue()
                        viewModelScanResultGetValue = viewModelScanResult.getValue();
                    }


                    // With a null view model, LiveData or value, every string stays null and the
                    // count stays 0. The format call then still yields "0" in the default locale,
                    // so etName shows 0 rather than blank.
                    if (viewModelScanResultGetValue != null) {
                        // read viewModel.scanResult.getValue().getNote3()
                        viewModelScanResultGetValueNote3 = viewModelScanResultGetValue.getNote3();
                        // read viewModel.scanResult.getValue().getTxtValue()
                        viewModelScanResultGetValueTxtValue = viewModelScanResultGetValue.getTxtValue();
                        // read viewModel.scanResult.getValue().getCreateTime()
                        viewModelScanResultGetValueCreateTime = viewModelScanResultGetValue.getCreateTime();
                        // read viewModel.scanResult.getValue().getNote1()
                        viewModelScanResultGetValueNote1 = viewModelScanResultGetValue.getNote1();
                        // read viewModel.scanResult.getValue().getNote2()
                        viewModelScanResultGetValueNote2 = viewModelScanResultGetValue.getNote2();
                        // read viewModel.scanResult.getValue().getCount()
                        javaLangStringCount = viewModelScanResultGetValue.getCount();
                        // read viewModel.scanResult.getValue().getType()
                        viewModelScanResultGetValueType = viewModelScanResultGetValue.getType();
                    }


                    // read String.format("%d", viewModel.scanResult.getValue().getCount())
                    javaLangStringFormatViewModelScanResultCount = java.lang.String.format("%d", javaLangStringCount);
            }
        }
        // etName gets the formatted count, etCode, etQuantity and etRemark get notes 1 to 3, and
        // tvLabelOne, tvLabelFour and tvLabelFive get type, txtValue and createTime.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, javaLangStringFormatViewModelScanResultCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, viewModelScanResultGetValueNote1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etQuantity, viewModelScanResultGetValueNote2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etRemark, viewModelScanResultGetValueNote3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabelOne, viewModelScanResultGetValueType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabelFour, viewModelScanResultGetValueTxtValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabelFive, viewModelScanResultGetValueCreateTime);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // tvLabelSix shows the current buttonText value, or no text when it is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabelSix, viewModelButtonTextGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The Boolean is passed through unboxed. CommonTitleBindingImpl treats null as false,
            // which hides the back button.
            this.layoutCommonTitle.setShowBackButton(viewModelSaveEnabledGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // processing drives the badge, editable the close flag, saveText the subtitle and
            // title the hint.
            this.layoutCommonTitle.setShowBadge(viewModelProcessing);
            this.layoutCommonTitle.setShowClose(viewModelEditable);
            this.layoutCommonTitle.setSubtitle(viewModelSaveText);
            this.layoutCommonTitle.setHint(viewModelTitleGetValue);
        }
        // Runs the title binding's pending bindings now, so the values set above reach its views
        // in this same pass.
        ViewDataBinding.executeBindingsOn(layoutCommonTitle);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
