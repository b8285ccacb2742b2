/*
 * Binds a layout to a BatchDrawViewModel2. Seven LiveData values and three plain getters feed two
 * card background colors, a row's visibility, a caption, a switch, two text views and the included
 * common-title binding. Each observed LiveData owns a slot from 0 to 7 and a matching dirty bit;
 * bindViewModel adds 0x100 and invalidateAll sets 0x200, and both of these bits are in every
 * update mask. executeBindings takes and clears the flags under the lock, computes only the values
 * whose mask matches, writes them to views, and then runs the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.lanletia.barcode.scanner.R;
import viewmodel.BatchDrawViewModel2;

public class ScanSettingsBinding extends MainContentBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdToLayoutIndex;
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    public final TextView barcodeHintText;

    static {
        // 25 slots: slot 0 is the root, slot 8 is the included layout_common_title, and slots 9–24
        // are the ids mapped below. Slots 1–7 are absent from the id map, so mapBindings locates
        // those views by their binding tags.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(25);
        includedLayouts = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"},
                new int[]{8},
                new int[]{R.layout.layout_common_title});
        SparseIntArray sparseArray = new SparseIntArray();
        viewIdToLayoutIndex = sparseArray;
        sparseArray.put(R.id.btn_draw, 9);
        sparseArray.put(R.id.tv_tip, 10);
        sparseArray.put(R.id.et_input_layout, 11);
        sparseArray.put(R.id.et_code_input, 12);
        sparseArray.put(R.id.btn_auto_draw, 13);
        sparseArray.put(R.id.btn_clear_data, 14);
        sparseArray.put(R.id.tv_line_tip, 15);
        sparseArray.put(R.id.imgScan, 16);
        sparseArray.put(R.id.bottom_action_layout, 17);
        sparseArray.put(R.id.layout_show_text, 18);
        sparseArray.put(R.id.layout_forecolor, 19);
        sparseArray.put(R.id.layout_bgcolor, 20);
        sparseArray.put(R.id.qr_logo, 21);
        sparseArray.put(R.id.imgLogo, 22);
        sparseArray.put(R.id.tv_logo, 23);
        sparseArray.put(R.id.bannerContainer, 24);
    }

    public ScanSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25,
                includedLayouts, viewIdToLayoutIndex));
    }

    public ScanSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eight observed slots, matching the localFieldId cases 0–7 in onFieldChange.
        super(bindingComponent, root, 8, (FrameLayout) bindings[24],
                (CardView) bindings[5], (ConstraintLayout) bindings[17], (Button) bindings[13],
                (Button) bindings[14], (Button) bindings[9], (EditText) bindings[12],
                (ConstraintLayout) bindings[11], (CardView) bindings[3], (ImageView) bindings[22], (ImageView) bindings[16],
                (LinearLayout) bindings[20], (LinearLayout) bindings[19], (LinearLayout) bindings[7],
                (LinearLayout) bindings[18], (CardView) bindings[21], (Switch) bindings[2],
                (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[15], (TextView) bindings[23], (TextView) bindings[10],
                (LayoutCommonTitleBinding) bindings[8]);
        this.dirtyFlags = -1L;
        // Each view that receives bound values has its tag cleared once mapping is done.
        this.cardPrimary.setTag(null);
        this.cardSecondary.setTag(null);
        this.layoutRowThree.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        TextView textView = (TextView) bindings[1];
        this.barcodeHintText = textView;
        textView.setTag(null);
        this.switchView.setTag(null);
        this.textTitle.setTag(null);
        this.textSubtitle.setTag(null);
        // Routes the included title's rebind requests through this binding.
        setContainedBinding(this.includedTitle);
        setRootTag(root);
        invalidateAll();
        return;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the view model is set only through bindViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The handler names do not match the data. Going by executeBindings, slot 0 is the switch
        // value, 1 the subtitle, 2 the primary color, 3 the code type, 4 the hint, 5 the secondary
        // color and 7 the title; slot 6 is cast to the included binding.
        switch (localFieldId) {
            case 0:
                return onChangeSwitchModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeTitleTextModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onChangeCountModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3:
                return onChangeColorModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4:
                return onChangeFooterModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 5:
                return onChangeBackgroundModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 6:
                return onChangeTitleModel((LayoutCommonTitleBinding) object, fieldId);
            case 7:
                return onChangeTitleLabelModel((androidx.lifecycle.MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // Forwarded so the included title binding observes any LiveData under the same owner.
        this.includedTitle.setLifecycleOwner(owner);
        return;
    }

    @Override
    public void bindViewModel(BatchDrawViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x100 is in every update mask, so a new model recomputes all values.
            this.dirtyFlags |= 0x100;
        }
        // Notifies property id 9 to this binding's observers before the rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
        return;
    }

    public final boolean onChangeTitleModel(LayoutCommonTitleBinding title, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // Bit 0x40 is outside 0x3bf and outside every other mask in executeBindings, so
                // this change marks the binding pending but selects no block.
                this.dirtyFlags |= 0x40;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCountModel(androidx.lifecycle.MutableLiveData<Integer> count, int flag) {
        // Only fieldId 0 marks the binding dirty and returns true, which lets the framework
        // schedule a rebind; any other id returns false. Bit 0x4 selects the primary-color block
        // (mask 0x304).
        if (flag == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTitleLabelModel(androidx.lifecycle.MutableLiveData<String> data, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // 0x80 selects the title block (mask 0x380).
                this.dirtyFlags |= 0x80;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeColorModel(androidx.lifecycle.MutableLiveData<Integer> color, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // 0x8 selects the code-type block (mask 0x308), which sets both the row visibility
                // and the caption.
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeBackgroundModel(androidx.lifecycle.MutableLiveData<Integer> background, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // 0x20 selects the secondary-color block (mask 0x320).
                this.dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTitleTextModel(androidx.lifecycle.MutableLiveData<String> data, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // 0x2 selects the subtitle block (mask 0x302).
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSwitchModel(androidx.lifecycle.MutableLiveData<Boolean> value, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // 0x1 selects the switch block (mask 0x301).
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeFooterModel(androidx.lifecycle.MutableLiveData<String> data, int flag) {
        if (flag == 0) {
            synchronized (this) {
                // 0x10 selects the hint block (mask 0x310).
                this.dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        boolean checked = false;
        int primaryColorVal = 0;
        int secondaryColorVal = 0;
        String title = null;
        String hint = null;
        String barcodeHint = null;
        String titleLabel = null;
        int rowVisibility = 0;

        boolean showBadge = false;
        boolean showClose = false;
        boolean showBack = false;

        synchronized (this) {
            // The flags are read and cleared under the lock, so a change arriving during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once; every block below uses this copy, and a null model leaves each value at its
        // default.
        BatchDrawViewModel2 model = this.viewModel;

        // 0x3bf combines every data bit except 0x40 with the model bit and the invalidation bit.
        if ((flags & 0x3bf) != 0) {

            if ((flags & 0x301) != 0) {
                LiveData<Boolean> switchValue = null;
                if (model != null) {
                    switchValue = model.getSwitchValue();
                }
                // Points slot 0 at the current LiveData; with no model this passes null and drops
                // the previous observer.
                updateLiveDataRegistration(0, switchValue);
                Boolean isChecked = null;
                if (switchValue != null) {
                    isChecked = (Boolean) switchValue.getValue();
                }
                // safeUnbox turns a null or unset value into false.
                checked = ViewDataBinding.safeUnbox(isChecked);
            }

            if ((flags & 0x302) != 0) {
                LiveData<String> titleTextData = null;
                if (model != null) {
                    titleTextData = model.getSubtitle();
                }
                updateLiveDataRegistration(1, titleTextData);
                if (titleTextData != null) {
                    title = (String) titleTextData.getValue();
                }
            }

            if ((flags & 0x304) != 0) {
                LiveData<Integer> primaryColorData = null;
                if (model != null) {
                    primaryColorData = model.getPrimaryColor();
                }
                updateLiveDataRegistration(2, primaryColorData);
                Integer primaryColor = null;
                if (primaryColorData != null) {
                    primaryColor = (Integer) primaryColorData.getValue();
                }
                // A null color leaves the value at 0, which setCardBackgroundColor applies as a
                // fully transparent color.
                if (primaryColor != null) {
                    primaryColorVal = primaryColor.intValue();
                }
            }

            if ((flags & 0x308) != 0) {
                LiveData<Integer> codeTypeData = null;
                if (model != null) {
                    codeTypeData = model.getCodeType();
                }
                updateLiveDataRegistration(3, codeTypeData);
                Integer codeTypeInt = null;
                if (codeTypeData != null) {
                    codeTypeInt = (Integer) codeTypeData.getValue();
                }
                // A null code type unboxes to 0, so an unset value is treated the same as code
                // type 0.
                int codeTypeValue = ViewDataBinding.safeUnbox(codeTypeInt);
                // code type 0 shows the barcode caption and hides the row
                boolean isBarcode = codeTypeValue == 0;

                if ((flags & 0x308) != 0) {
                    if (isBarcode) {
                        flags |= 0x800;
                        flags |= 0x2000;
                    } else {
                        flags |= 0x400;
                        flags |= 0x1000;
                    }
                }

                barcodeHint = isBarcode
                        ? "\u6761\u7801\u5e95\u90e8\u663e\u793a\u6587\u5b57"
                        : "\u4e8c\u7ef4\u7801\u5e95\u90e8\u663e\u793a\u6587\u5b57";
                // 8 is View.GONE and 0 is View.VISIBLE. Example: code type 1 gives isBarcode
                // false, the second caption and visibility 0; code type 0 gives the first caption
                // and 8.
                rowVisibility = isBarcode ? 8 : 0;
            }

            if ((flags & 0x310) != 0) {
                LiveData<String> hintData = null;
                if (model != null) {
                    hintData = model.getHint();
                }
                updateLiveDataRegistration(4, hintData);
                if (hintData != null) {
                    hint = (String) hintData.getValue();
                }
            }

            // The three title toggles come from plain getters, not LiveData, so they refresh only
            // on a new model or a full invalidation; with a null model they stay false.
            if ((flags & 0x300) != 0 && model != null) {
                showBadge = model.getShowBadge();
                showClose = model.getShowClose();
                showBack = model.getShowBackButton();
            }

            if ((flags & 0x320) != 0) {
                LiveData<Integer> secondaryColorData = null;
                if (model != null) {
                    secondaryColorData = model.getSecondaryColor();
                }
                updateLiveDataRegistration(5, secondaryColorData);
                Integer secondaryColor = null;
                if (secondaryColorData != null) {
                    secondaryColor = (Integer) secondaryColorData.getValue();
                }
                if (secondaryColor != null) {
                    secondaryColorVal = secondaryColor.intValue();
                }
            }

            if ((flags & 0x380) != 0) {
                LiveData<String> titleLabelData = null;
                if (model != null) {
                    titleLabelData = model.getTitle();
                }
                // Uses slot 7 and skips 6, which onFieldChange casts to the included binding.
                updateLiveDataRegistration(7, titleLabelData);
                if (titleLabelData != null) {
                    titleLabel = (String) titleLabelData.getValue();
                }
            }
        }

        // Each view is written only when its own mask matches. Example: only the secondary color
        // changes, so flags is 0x20; 0x20 & 0x304 is 0, so cardPrimary is untouched and only
        // cardSecondary gets its new color.
        if ((flags & 0x304) != 0) {
            this.cardPrimary.setCardBackgroundColor(primaryColorVal);
        }
        if ((flags & 0x320) != 0) {
            this.cardSecondary.setCardBackgroundColor(secondaryColorVal);
        }
        // Visibility and caption both come from the code type, so they share one mask.
        if ((flags & 0x308) != 0) {
            this.layoutRowThree.setVisibility(rowVisibility);
            TextViewBindingAdapter.setText(this.barcodeHintText, barcodeHint);
        }
        if ((flags & 0x301) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchView, checked);
        }
        if ((flags & 0x380) != 0) {
            TextViewBindingAdapter.setText(this.textTitle, titleLabel);
        }
        if ((flags & 0x302) != 0) {
            TextViewBindingAdapter.setText(this.textSubtitle, title);
        }
        // These are set on the included binding before its own pass runs below.
        if ((flags & 0x300) != 0) {
            this.includedTitle.setShowBackButton(showBack);
            this.includedTitle.setShowBadge(showBadge);
            this.includedTitle.setShowClose(showClose);
        }
        if ((flags & 0x310) != 0) {
            this.includedTitle.setHint(hint);
        }
        // Runs the included binding's pass synchronously, so the values set above take effect in
        // this pass; it runs even when no bit here matched.
        ViewDataBinding.executeBindingsOn(this.includedTitle);
        return;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included title also counts as pending here.
        if (this.includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is in every mask, so the next pass recomputes and rewrites every bound view;
            // the included binding is invalidated as well.
            this.dirtyFlags = 0x200;
        }
        this.includedTitle.invalidateAll();
        requestRebind();
        return;
    }
}
