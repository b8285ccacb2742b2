/*
 * Binds a settings layout to a ContentViewModel: five LiveData values drive two card colors, a
 * switch and two texts, and four plain properties feed an included title binding. Each LiveData is
 * registered under a local field id, and a change reaches onFieldChange, which sets one bit in
 * mDirtyFlags and returns true so that a rebind is scheduled. executeBindings takes and clears the
 * flags, re-reads only the values whose bits are set and writes them to views, then flushes the
 * included binding. setViewModel and invalidateAll set bits that are part of every mask, so either
 * one refreshes all views.
 */
package app.databinding;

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
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.lanletia.barcode.scanner.R;
import viewmodel.ContentViewModel;

public class SettingsBinding2 extends MainBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Sized for the 20 binding slots passed to mapBindings below; only the root slot carries
        // an include.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // The include sits inside the root (slot 0) and its binding lands in slot 6, so
        // bindings[6] is cast to LayoutCommonTitleBinding.
        sIncludes.setIncludes(0
                , new String[]{"layout_common_title"}
                , new int[]{6}
                , new int[]{R.layout.layout_common_title});
        // Ids fill slots 7 to 19; slots 1 to 5 are not in this map and are filled by mapBindings
        // from the views' binding tags, and slot 6 holds the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blankholder1, 7);
        sViewsWithIds.put(R.id.divider1, 8);
        sViewsWithIds.put(R.id.space2, 9);
        sViewsWithIds.put(R.id.blankholder2, 10);
        sViewsWithIds.put(R.id.cardHolder, 11);
        sViewsWithIds.put(R.id.cardInnerBottomLeft, 12);
        sViewsWithIds.put(R.id.textInnerBottomLeft, 13);
        sViewsWithIds.put(R.id.textInnerTopLeft, 14);
        sViewsWithIds.put(R.id.cardInnerRight, 15);
        sViewsWithIds.put(R.id.divider2, 16);
        sViewsWithIds.put(R.id.textInnerRight, 17);
        sViewsWithIds.put(R.id.blankholder, 18);
        sViewsWithIds.put(R.id.blankholder3, 19);
    }

    // views
    public final ConstraintLayout layoutRoot;

    public SettingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * The 6 passed as localFieldCount matches listener ids 0 to 5 in onFieldChange. Each slot is
     * cast to the type of the base parameter it feeds, so slot numbers and casts must change
     * together.
     */
    public SettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
                , (FrameLayout) bindings[18]
                , (CardView) bindings[7]
                , (CardView) bindings[4]
                , (ConstraintLayout) bindings[10]
                , (Button) bindings[19]
                , (CardView) bindings[2]
                , (ImageView) bindings[8]
                , (ImageView) bindings[16]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[11]
                , (CardView) bindings[15]
                , (Switch) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[17]
                , (TextView) bindings[9]
                , (LayoutCommonTitleBinding) bindings[6]
        );
        // These are the views written in executeBindings; clearing their tags removes the binding
        // markers that mapBindings read to find them.
        this.cardRight.setTag(null);
        this.cardTop.setTag(null);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.switchView.setTag(null);
        this.textOne.setTag(null);
        this.textTwo.setTag(null);
        // Registers the included binding as a child; hasPendingBindings, invalidateAll,
        // setLifecycleOwner and executeBindings below also forward to it explicitly.
        setContainedBinding(this.includedTitle);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x80, the invalidateAll bit, which every mask
        // in executeBindings contains, so the first pass sets every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        // Invalidating the child as well makes the next pass refresh the title layout's own
        // expressions, not only the values pushed into it.
        includedTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the view model has to be set through setViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id used at registration: 0, 1, 3, 4 and 5 are the LiveData
        // registered in executeBindings, and 2 is the included title. Unknown ids return false,
        // which sets no flag and requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVisible((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeCardColor((MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeIncludedTitle((LayoutCommonTitleBinding) object, fieldId);
            case 3:
                return onChangeTitleText((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeAccentColor((MutableLiveData<Integer>) object, fieldId);
            case 5:
                return onChangeTextOne((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole object changed, the id that LiveData changes arrive with; any
     * other id is ignored. Each handler here sets its own bit under the lock, following the flag
     * mapping below.
     */
    public final boolean onChangeIncludedTitle(LayoutCommonTitleBinding IncludedTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: a new accent color sets 0x10; in executeBindings 0x10 & 0xd0 is nonzero, so only
     * the accent color is re-read and cardRight repainted, while masks such as 0xc2 miss it.
     */
    public final boolean onChangeAccentColor(MutableLiveData<Integer> accentColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTitleText(MutableLiveData<String> titleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVisible(MutableLiveData<Boolean> visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeTextOne(MutableLiveData<String> textOne, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeCardColor(MutableLiveData<Integer> cardColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getVisible()
        flag 1 (0x2L): viewModel.getCardColor()
        flag 2 (0x4L): includedTitle
        flag 3 (0x8L): viewModel.getTitleText()
        flag 4 (0x10L): viewModel.getAccentColor()
        flag 5 (0x20L): viewModel.getTextOne()
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidateAll
    flag mapping end*/

    @Override
    public void setViewModel(ContentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 is in every mask, so a new model causes every value to be re-read and every
            // LiveData to be re-registered, which moves observers off the old model's objects.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding observe its own LiveData under the same
        // lifecycle.
        includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing happen in one locked step, so a change that arrives during the
            // pass sets a fresh bit for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at the values views receive when the model or a LiveData is missing:
        // false, 0 and null.
        int cardColorGetValue = 0;
        LiveData<Integer> cardColor = null;
        Integer cardColorValue = null;
        boolean viewModelShowBackButton = false;
        String viewModelHint = null;
        boolean viewModelShowBadge = false;
        boolean viewModelShowClose = false;
        ContentViewModel viewModel = this.viewModel;
        int accentColorGetValue = 0;
        Integer accentColorValue = null;
        LiveData<String> textOne = null;
        String textOneGetValue = null;
        boolean visibleGetValue = false;
        LiveData<Boolean> visible = null;
        String titleTextGetValue = null;
        LiveData<String> titleText = null;
        LiveData<Integer> accentColor = null;

        // flag 0x4 (includedTitle) alone needs no read from the view model
        if ((dirtyFlags & 0xfbL) != 0) {


            // 0xc1 is the visible bit plus the viewModel and invalidateAll bits, so the switch is
            // refreshed when its value changes or its source is replaced.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getVisible()
                    visible = viewModel.getVisible();
                }
                // Ties listener id 0 to whatever LiveData was read; with a null model this is null
                // and the earlier registration is dropped.
                updateLiveDataRegistration(0, visible);


                // read viewModel.getVisible().getValue()
                visibleGetValue = ViewDataBinding.safeUnbox(visible != null ? visible.getValue() : null);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCardColor()
                    cardColor = viewModel.getCardColor();
                }
                updateLiveDataRegistration(1, cardColor);


                if (cardColor != null) {
                    // read viewModel.getCardColor().getValue()
                    cardColorValue = cardColor.getValue();
                }
                // A null color leaves 0, so cardTop gets color int 0 instead of failing on
                // unboxing.
                if (cardColorValue != null) {
                    cardColorGetValue = cardColorValue;
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTitleText()
                    titleText = viewModel.getTitleText();
                }
                updateLiveDataRegistration(3, titleText);


                if (titleText != null) {
                    // read viewModel.getTitleText().getValue()
                    titleTextGetValue = titleText.getValue();
                }
            }
            // These four are plain getters with no registration, so only the viewModel and
            // invalidateAll bits trigger them; a change inside the model is not seen until one of
            // those bits is set.
            if ((dirtyFlags & 0xc0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isShowBackButton()
                    viewModelShowBackButton = viewModel.isShowBackButton();
                    // read viewModel.getHint()
                    viewModelHint = viewModel.getHint();
                    // read viewModel.isShowBadge()
                    viewModelShowBadge = viewModel.isShowBadge();
                    // read viewModel.isShowClose()
                    viewModelShowClose = viewModel.isShowClose();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getAccentColor()
                    accentColor = viewModel.getAccentColor();
                }
                updateLiveDataRegistration(4, accentColor);


                if (accentColor != null) {
                    // read viewModel.getAccentColor().getValue()
                    accentColorValue = accentColor.getValue();
                }
                if (accentColorValue != null) {
                    accentColorGetValue = accentColorValue;
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getTextOne()
                    textOne = viewModel.getTextOne();
                }
                updateLiveDataRegistration(5, textOne);


                if (textOne != null) {
                    // read viewModel.getTextOne().getValue()
                    textOneGetValue = textOne.getValue();
                }
            }
        }
        // Each view write reuses the mask of its read above, so a view is written only in a pass
        // where its value was computed.
        if ((dirtyFlags & 0xd0L) != 0) {

            this.cardRight.setCardBackgroundColor(accentColorGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.cardTop.setCardBackgroundColor(cardColorGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.switchView, visibleGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.textOne, textOneGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.textTwo, titleTextGetValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // All four title values share the 0xc0 mask and are set together; with a null model
            // they become false and null.
            this.includedTitle.setShowBackButton(viewModelShowBackButton);
            this.includedTitle.setShowBadge(viewModelShowBadge);
            this.includedTitle.setShowClose(viewModelShowClose);
            this.includedTitle.setHint(viewModelHint);
        }
        // Runs on every pass so that the included binding applies the values just set, and any
        // pending changes of its own, right away.
        ViewDataBinding.executeBindingsOn(this.includedTitle);
    }
}
