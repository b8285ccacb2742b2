/*
 * Drives a panel layout from a view model. setViewModel and five LiveData observers set bits in
 * dirtyFlags. executeBindings reads and clears those bits, fetches only the values whose bits are
 * set, and pushes them into the card, the action button, the checkbox image and the included title
 * binding. The included common title is registered with setContainedBinding, and the lifecycle
 * owner, invalidation and pending checks are forwarded to it. Each pass ends by running the title
 * binding's own updates, so title values set here appear in the same pass.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.DeviceUnbindViewModel;
import com.lanletia.barcode.scanner.R;

public class DetailBinding extends RecyclerPanelBindingBase {
    public static final ViewDataBinding.IncludedLayouts INCLUDE_LAYOUTS;

    public static final SparseIntArray VIEW_ID_MAP;

    // Bits 0-5: title binding and the five LiveData fields; bit 6: view model; bit 7: full refresh.
    public long dirtyFlags = -1L;

    /**
     * Root layout from slot 0. It is kept here because it is not among the views passed to the
     * superclass.
     */
    public final ConstraintLayout rootLayout2;

    static {
        // Slot 0 includes the common title layout at slot 4. The size of 11 covers the root, three
        // tagged views in slots 1 to 3, the include, and six ids in slots 5 to 10.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);
        INCLUDE_LAYOUTS = includes;
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{4}, new int[]{R.layout.layout_common_title});
        SparseIntArray viewIds = new SparseIntArray();
        VIEW_ID_MAP = viewIds;
        viewIds.put(R.id.titleView, 5);
        viewIds.put(R.id.tv_scan_count, 6);
        viewIds.put(R.id.devicesRecyclerView, 7);
        viewIds.put(R.id.check_all_layout, 8);
        viewIds.put(R.id.tv_check_all, 9);
        viewIds.put(R.id.tv_price_tip, 10);
    }

    public DetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDE_LAYOUTS, VIEW_ID_MAP));
    }

    public DetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 6 as the observed-field count. Local ids 0 to 5 are the title binding and the
        // five LiveData values that onFieldChange dispatches.
        super(bindingComponent, root, 6, (ConstraintLayout) bindings[1], (Button) bindings[3], (ConstraintLayout) bindings[8], (ImageView) bindings[2], (RecyclerView) bindings[7], (ConstraintLayout) bindings[5], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[6], (LayoutCommonTitleBinding) bindings[4]);
        // Clears the tags that mapBindings read to place these views in slots 1 to 3 and 0.
        this.cardLayout.setTag((Object) null);
        this.actionButton.setTag((Object) null);
        this.checkImage.setTag((Object) null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag((Object) null);
        setContainedBinding(this.titleBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to the handler for its local field id. Each handler sets its bit only
        // when fieldId is 0, the id the library uses for a whole-value change.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((LayoutCommonTitleBinding) object, fieldId);
            case 1:
                return onChangeValueText((MutableLiveData) object, fieldId);
            case 2:
                return onChangeCheckState((MutableLiveData) object, fieldId);
            case 3:
                return onChangeLabelText((MutableLiveData) object, fieldId);
            case 4:
                return onChangeCardEnabled((MutableLiveData) object, fieldId);
            case 5:
                return onChangeRefreshing((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so LiveData inside the included title follows the same lifecycle as
        // this binding.
        this.titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(DeviceUnbindViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Value 64 is part of every mask in executeBindings, so a new view model refreshes all
            // dependent views. For example, 194 = 128 + 64 + 2.
            this.dirtyFlags |= 64;
        }
        // requestRebind schedules executeBindings instead of running it now, so several changes in
        // a row collapse into one pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Sets value 1, which the mask 254 leaves out. A title change therefore updates no view here,
     * but it still counts as pending until the next pass.
     */
    public final boolean onChangeTitle(LayoutCommonTitleBinding layoutCommonTitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Value 16 reruns the card-visibility block, whose mask is 208 (128 + 64 + 16).
     */
    public final boolean onChangeCardEnabled(MutableLiveData<Boolean> cardEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Value 32 reruns the action button block, whose mask is 224 (128 + 64 + 32).
     */
    public final boolean onChangeRefreshing(MutableLiveData<Boolean> refreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Value 4 reruns the checkbox image block, whose mask is 196 (128 + 64 + 4).
     */
    public final boolean onChangeCheckState(MutableLiveData<Boolean> checked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Value 8 reruns the title subtitle block, whose mask is 200 (128 + 64 + 8).
     */
    public final boolean onChangeLabelText(MutableLiveData<String> labelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Value 2 reruns the title hint block, whose mask is 194 (128 + 64 + 2).
     */
    public final boolean onChangeValueText(MutableLiveData<String> valueText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock. A change that arrives during this pass
            // then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DeviceUnbindViewModel viewModel = this.viewModel;
        boolean refreshing = false;
        Drawable buttonDrawable = null;
        boolean showBackButton;
        boolean showBadge;
        boolean showClose;
        int count;
        String valueText;
        Drawable checkboxDrawable;
        String labelText;
        int cardVisibility;
        boolean buttonEnabled;
        // 254 is every bit except value 1. If only the title binding changed, all locals keep
        // their defaults and none of the view setters below run, because every setter mask lies
        // inside 254.
        if ((254 & dirtyFlags) != 0) {
            // Plain getters are read only for a new view model or a full refresh (192 = 128 + 64).
            // A null view model yields false and 0.
            if ((dirtyFlags & 192) != 0 && viewModel != null) {
                showBackButton = viewModel.getCanUnbind();
                showBadge = viewModel.getLoaded();
                showClose = viewModel.getCanRefresh();
                count = viewModel.getIconRes();
            } else {
                showBackButton = false;
                showBadge = false;
                showClose = false;
                count = 0;
            }
            if ((194 & dirtyFlags) != 0) {
                // Re-registering on each pass keeps local field 1 observing the current view
                // model's LiveData. The old source is dropped when the model is replaced or
                // becomes null.
                LiveData valueTextData = viewModel != null ? viewModel.getTitle() : null;
                updateLiveDataRegistration(1, valueTextData);
                if (valueTextData != null) {
                    valueText = (String) valueTextData.getValue();
                } else {
                    valueText = null;
                }
            } else {
                valueText = null;
            }
            if ((196 & dirtyFlags) != 0) {
                LiveData checkedData = viewModel != null ? viewModel.getUnbinding() : null;
                updateLiveDataRegistration(2, checkedData);
                // safeUnbox turns a null LiveData or null value into false, so the unselected
                // checkbox drawable shows until the value is true.
                boolean checked = ViewDataBinding.safeUnbox(checkedData != null ? (Boolean) checkedData.getValue() : null);
                if ((dirtyFlags & 196) != 0) {
                    if (checked) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if (checked) {
                    checkboxDrawable = AppCompatResources.getDrawable(this.checkImage.getContext(), R.drawable.icon_checkbox_selected);
                } else {
                    checkboxDrawable = AppCompatResources.getDrawable(this.checkImage.getContext(), R.drawable.icon_checkbox_unselected);
                }
            } else {
                checkboxDrawable = null;
            }
            if ((200 & dirtyFlags) != 0) {
                LiveData labelTextData = viewModel != null ? viewModel.getUnbindText() : null;
                updateLiveDataRegistration(3, labelTextData);
                if (labelTextData != null) {
                    labelText = (String) labelTextData.getValue();
                } else {
                    labelText = null;
                }
            } else {
                labelText = null;
            }
            if ((208 & dirtyFlags) != 0) {
                LiveData cardEnabledData = viewModel != null ? viewModel.getUnbound() : null;
                updateLiveDataRegistration(4, cardEnabledData);
                boolean cardEnabled = ViewDataBinding.safeUnbox(cardEnabledData != null ? (Boolean) cardEnabledData.getValue() : null);
                if ((dirtyFlags & 208) != 0) {
                    if (cardEnabled) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                // A false or null value hides the card with View.GONE (8); true shows it with
                // View.VISIBLE (0).
                if (!cardEnabled) {
                    cardVisibility = 8;
                } else {
                    cardVisibility = 0;
                }
            } else {
                cardVisibility = 0;
            }
            if ((224 & dirtyFlags) != 0) {
                LiveData refreshingData = viewModel != null ? viewModel.getRefreshing() : null;
                updateLiveDataRegistration(5, refreshingData);
                refreshing = ViewDataBinding.safeUnbox(refreshingData != null ? (Boolean) refreshingData.getValue() : null);
                if ((dirtyFlags & 224) != 0) {
                    if (refreshing) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                // The corner shape and the button's enabled state below both come from this one
                // flag, so a disabled button always gets the disabled shape.
                buttonDrawable = AppCompatResources.getDrawable(this.actionButton.getContext(), refreshing ? R.drawable.shape_btn_corners : R.drawable.shape_btn_corners_disable);
            }
            // Outside the 224 block refreshing stays false. The button setters are skipped in that
            // case too, so that default is never applied.
            buttonEnabled = refreshing;
        } else {
            buttonEnabled = false;
            cardVisibility = 0;
            showBackButton = false;
            showBadge = false;
            showClose = false;
            count = 0;
            buttonDrawable = null;
            checkboxDrawable = null;
            labelText = null;
            valueText = null;
        }
        // Each view setter runs only when its mask matches, so views whose sources did not change
        // are left untouched.
        if ((dirtyFlags & 208) != 0) {
            this.cardLayout.setVisibility(cardVisibility);
        }
        if ((224 & dirtyFlags) != 0) {
            ViewBindingAdapter.setBackground(this.actionButton, buttonDrawable);
            this.actionButton.setEnabled(buttonEnabled);
        }
        if ((196 & dirtyFlags) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.checkImage, checkboxDrawable);
        }
        // The view model getters feed the title's flags and count; for example, getIconRes feeds
        // setCount.
        if ((dirtyFlags & 192) != 0) {
            this.titleBinding.setShowBackButton(showBackButton);
            this.titleBinding.setShowBadge(showBadge);
            this.titleBinding.setShowClose(showClose);
            this.titleBinding.setCount(count);
        }
        if ((dirtyFlags & 200) != 0) {
            this.titleBinding.setSubtitle(labelText);
        }
        if ((dirtyFlags & 194) != 0) {
            this.titleBinding.setHint(valueText);
        }
        // Runs the included title's pending updates now, so it shows the values just set in this
        // same pass.
        ViewDataBinding.executeBindingsOn(this.titleBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included title also counts, since executeBindings runs it.
        if (this.titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 alone is enough because every update mask includes it, so the next pass
            // recomputes every view. The title is invalidated separately so its own views rebind
            // as well.
            this.dirtyFlags = 128;
        }
        this.titleBinding.invalidateAll();
        requestRebind();
    }
}
