/*
 * Connects a SettingsViewModel to the settings views. LiveData from the model drives the bottom
 * and middle card colours, the primary icon with the switch, and two labels, while plain model
 * getters feed the included title binding. Each LiveData change or new model sets a bit in
 * dirtyFlags and requests a rebind. executeBindings then takes and clears the bits under the
 * object's lock, rereads only the dirty values and writes only the views whose masks match. The
 * included commonTitle binding shares this binding's lifecycle owner, invalidation and pending
 * state, and is flushed at the end of every pass.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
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

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.view.PluginEditText;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import viewmodel.SettingsViewModel;

public class SettingsBindingImpl extends SettingsBinding3 {
    /**
     * Holds 18 binding slots; slot 0, the root, includes the title layout into slot 7, which the
     * constructor casts to LayoutCommonTitleBinding.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(18);
    /**
     * Maps view ids to slots 8 to 17 so mapBindings can find views that carry no bound expression.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Pending-update bits: 1 switch LiveData, 2 middle colour, 4 title binding, 8 second label, 16
     * bottom colour, 32 first label, 64 view model, 128 full refresh. It starts with every bit
     * set, and the constructor's invalidateAll replaces that with 128.
     */
    public long dirtyFlags = -1L;
    /**
     * Root ConstraintLayout taken from slot 0; the constructor clears its tag.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Returns false for every id, so the model can be set only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Routes a change on an observed field to the handler that sets its dirty bit. Indices match
     * the first argument of updateLiveDataRegistration in executeBindings: 0 switch, 1 middle
     * colour, 3 second label, 4 bottom colour, 5 first label, with 2 for the title binding. Any
     * index past 5 returns false, so no rebind follows.
     */
    @Override
    public boolean onFieldChange(int index, Object objArg1, int typeId) {
        if (index == 0) {
            return onChangeFlagBoolean((androidx.lifecycle.MutableLiveData) objArg1, typeId);
        }
        if (index == 1) {
            return onChangeCountInteger((androidx.lifecycle.MutableLiveData) objArg1, typeId);
        }
        if (index == 2) {
            return onChangeCommonTitle((LayoutCommonTitleBinding) objArg1, typeId);
        }
        if (index == 3) {
            return onChangeLabelString((androidx.lifecycle.MutableLiveData) objArg1, typeId);
        }
        if (index == 4) {
            return onChangeValueInteger((androidx.lifecycle.MutableLiveData) objArg1, typeId);
        }
        if (index != 5) {
            return false;
        }
        return onChangeTextString((androidx.lifecycle.MutableLiveData) objArg1, typeId);
    }

    /**
     * Also passes the owner to the included title binding, so its LiveData observers follow the
     * same lifecycle as this binding's.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores the model before setting bit 64 so the next executeBindings reads the new one. Every
     * mask tested there includes 64, so a new model refreshes every bound view and reregisters
     * each LiveData; a null model resets them to false, 0 or null.
     */
    @Override
    public void setViewModel(SettingsViewModel settingsViewModel) {
        this.viewModel = settingsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Only typeId 0 counts as a change and sets bit 4; any other id returns false and leaves the
     * flags alone. The five handlers below follow the same rule.
     */
    public final boolean onChangeCommonTitle(LayoutCommonTitleBinding layoutCommonTitleBinding, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Bottom colour changed: bit 16, matched by the 208 mask (16 | 64 | 128).
     */
    public final boolean onChangeValueInteger(androidx.lifecycle.MutableLiveData<Integer> liveData, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * First label changed: bit 32, matched by the 224 mask.
     */
    public final boolean onChangeTextString(androidx.lifecycle.MutableLiveData<String> liveData, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Middle colour changed: bit 2, matched by the 194 mask.
     */
    public final boolean onChangeCountInteger(androidx.lifecycle.MutableLiveData<Integer> liveData, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Second label changed: bit 8, matched by the 200 mask.
     */
    public final boolean onChangeLabelString(androidx.lifecycle.MutableLiveData<String> liveData, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Switch LiveData changed: bit 1, matched by the 193 mask, which rewrites both the switch and
     * the primary icon.
     */
    public final boolean onChangeFlagBoolean(androidx.lifecycle.MutableLiveData<Boolean> liveData, int index) {
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        // Copies and clears the flags under the lock, so a change arriving while views are written
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SettingsViewModel settingsViewModel = this.viewModel;
        boolean switchChecked;
        Drawable switchDrawable;
        String labelSecondString;
        boolean enabledFlag;
        String inputText;
        boolean primaryFlag;
        boolean secondaryFlag;
        String labelFirstString;
        int middleCardColor;
        int bottomCardColor;
        // 251 is every bit except 4, so a change reported only by the title binding skips all
        // model reads.
        if ((j & 251) != 0) {
            long switchDirty = j & 193;
            if (switchDirty != 0) {
                LiveData<Boolean> switchEnabled;
                if (settingsViewModel != null) {
                    switchEnabled = settingsViewModel.getSwitchEnabled();
                } else {
                    switchEnabled = null;
                }
                updateLiveDataRegistration(0, switchEnabled);
                // safeUnbox turns a missing model, missing LiveData or null value into false, so
                // the switch ends up unchecked.
                switchChecked = ViewDataBinding.safeUnbox(switchEnabled != null ? switchEnabled.getValue() : null);
                if (switchDirty != 0) {
                    j |= switchChecked ? 512 : 256;
                }
                // The icon follows the switch: true picks barcode_text_placeholder, false picks
                // barcode_placeholder.
                switchDrawable = AppCompatResources.getDrawable(this.iconPrimary.getContext(), switchChecked ? R.drawable.barcode_text_placeholder : R.drawable.barcode_placeholder);
            } else {
                switchDrawable = null;
                switchChecked = false;
            }
            if ((j & 194) != 0) {
                LiveData<Integer> middleCardColorData;
                if (settingsViewModel != null) {
                    middleCardColorData = settingsViewModel.getMiddleCardColor();
                } else {
                    middleCardColorData = null;
                }
                // Registering under index 1 makes later value changes arrive in onFieldChange as
                // index 1; with no model, null is registered in that slot. A null colour falls
                // back to 0, fully transparent in ARGB.
                updateLiveDataRegistration(1, middleCardColorData);
                Integer middleColorValue;
                if (middleCardColorData != null) {
                    middleColorValue = middleCardColorData.getValue();
                } else {
                    middleColorValue = null;
                }
                if (middleColorValue != null) {
                    middleCardColor = middleColorValue;
                } else {
                    middleCardColor = 0;
                }
            } else {
                middleCardColor = 0;
            }
            if ((j & 200) != 0) {
                LiveData<String> labelSecondText;
                if (settingsViewModel != null) {
                    labelSecondText = settingsViewModel.getLabelSecondText();
                } else {
                    labelSecondText = null;
                }
                updateLiveDataRegistration(3, labelSecondText);
                if (labelSecondText != null) {
                    labelSecondString = labelSecondText.getValue();
                } else {
                    labelSecondString = null;
                }
            } else {
                labelSecondString = null;
            }
            // These four values come from plain getters, not LiveData, so they are reread only
            // when bit 64 or 128 is set. Later changes inside the model reach the title only after
            // setViewModel or invalidateAll runs again.
            if ((j & 192) != 0 && settingsViewModel != null) {
                enabledFlag = settingsViewModel.isEnabledFlag();
                inputText = settingsViewModel.getInputText();
                primaryFlag = settingsViewModel.isPrimaryFlag();
                secondaryFlag = settingsViewModel.isSecondaryFlag();
            } else {
                enabledFlag = false;
                inputText = null;
                primaryFlag = false;
                secondaryFlag = false;
            }
            if ((j & 208) != 0) {
                LiveData<Integer> bottomCardColorData;
                if (settingsViewModel != null) {
                    bottomCardColorData = settingsViewModel.getBottomCardColor();
                } else {
                    bottomCardColorData = null;
                }
                updateLiveDataRegistration(4, bottomCardColorData);
                Integer bottomColorValue;
                if (bottomCardColorData != null) {
                    bottomColorValue = bottomCardColorData.getValue();
                } else {
                    bottomColorValue = null;
                }
                if (bottomColorValue != null) {
                    bottomCardColor = bottomColorValue;
                } else {
                    bottomCardColor = 0;
                }
            } else {
                bottomCardColor = 0;
            }
            if ((j & 224) != 0) {
                LiveData<String> labelFirstText;
                if (settingsViewModel != null) {
                    labelFirstText = settingsViewModel.getLabelFirstText();
                } else {
                    labelFirstText = null;
                }
                updateLiveDataRegistration(5, labelFirstText);
                if (labelFirstText != null) {
                    labelFirstString = labelFirstText.getValue();
                } else {
                    labelFirstString = null;
                }
            } else {
                labelFirstString = null;
            }
        } else {
            middleCardColor = 0;
            switchDrawable = null;
            labelFirstString = null;
            bottomCardColor = 0;
            switchChecked = false;
            labelSecondString = null;
            enabledFlag = false;
            inputText = null;
            primaryFlag = false;
            secondaryFlag = false;
        }
        // Each view is written only when its own bits are dirty. For example, if only the first
        // label changed, j is 32, only the 224 test passes, and only labelFirst is rewritten.
        if ((j & 208) != 0) {
            this.cardBottom.setCardBackgroundColor(bottomCardColor);
        }
        if ((j & 194) != 0) {
            this.cardMiddle.setCardBackgroundColor(middleCardColor);
        }
        if ((j & 193) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconPrimary, switchDrawable);
            CompoundButtonBindingAdapter.setChecked(this.enableSwitch, switchChecked);
        }
        if ((j & 224) != 0) {
            TextViewBindingAdapter.setText(this.labelFirst, labelFirstString);
        }
        if ((j & 200) != 0) {
            TextViewBindingAdapter.setText(this.labelSecond, labelSecondString);
        }
        if ((j & 192) != 0) {
            this.commonTitle.setShowBackButton(enabledFlag);
            this.commonTitle.setShowBadge(primaryFlag);
            this.commonTitle.setShowClose(secondaryFlag);
            this.commonTitle.setHint(inputText);
        }
        // Runs the included binding's pending updates in the same pass, after its setters above
        // have been called.
        ViewDataBinding.executeBindingsOn(this.commonTitle);
    }

    /**
     * Reports pending work if this binding has any dirty bit or the included binding has its own.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.commonTitle.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 128 drops any other bits, but every mask in executeBindings includes 128,
            // so all bound views are still refreshed.
            this.dirtyFlags = 128;
        }
        this.commonTitle.invalidateAll();
        requestRebind();
    }

    static {
        // Row 0 includes layout_common_title, with its binding placed in slot 7.
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{7}, new int[]{R.layout.layout_common_title});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.et_barcode_input, 8);
        viewsWithIds.put(R.id.iv_delete, 9);
        viewsWithIds.put(R.id.btn_draw, 10);
        viewsWithIds.put(R.id.barcode_cardview, 11);
        viewsWithIds.put(R.id.tv_tip, 12);
        viewsWithIds.put(R.id.layout_show_text, 13);
        viewsWithIds.put(R.id.layout_forecolor, 14);
        viewsWithIds.put(R.id.layout_bgcolor, 15);
        viewsWithIds.put(R.id.bannerContainer, 16);
        viewsWithIds.put(R.id.btn_copy, 17);
    }

    public SettingsBindingImpl(DataBindingComponent component, View root) {
        // Resolves the 18 views under root from the include table and id map, then hands the array
        // to the main constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 18, includes, viewsWithIds));
    }

    public SettingsBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // 6 is the number of observed fields, matching indices 0 to 5 in onFieldChange. Bound
        // views come from slots 1 to 6, the title binding from slot 7 and id-only views from slots
        // 8 to 17, so a slot change must be made here and in the static tables alike.
        super(component, root, 6, (FrameLayout) bindings[16], (CardView) bindings[11], (CardView) bindings[5], (Button) bindings[17], (Button) bindings[10], (PluginEditText) bindings[8], (CardView) bindings[3], (ImageView) bindings[1], (ImageView) bindings[9], (LinearLayout) bindings[15], (LinearLayout) bindings[14], (LinearLayout) bindings[13], (Switch) bindings[2], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[12], (LayoutCommonTitleBinding) bindings[7]);
        // Clears the tags of the views that executeBindings writes, once mapBindings has used
        // them.
        this.cardBottom.setTag(null);
        this.cardMiddle.setTag(null);
        this.iconPrimary.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.enableSwitch.setTag(null);
        this.labelFirst.setTag(null);
        this.labelSecond.setTag(null);
        // Makes the title binding a child of this one, tags root with this binding, and marks
        // everything dirty for the first pass.
        setContainedBinding(this.commonTitle);
        setRootTag(root);
        invalidateAll();
    }
}
