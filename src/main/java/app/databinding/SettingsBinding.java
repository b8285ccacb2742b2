/*
 * Binds a settings screen to a SettingsViewModel. Five LiveData booleans from the view model drive
 * four switches and the title bar's back button, and plain getters fill the rest of the title bar.
 * setViewModel, invalidateAll and the onChange handlers reached through onFieldChange record
 * changes as bits in mDirtyFlags. executeBindings snapshots and clears those bits, re-reads only
 * the values whose masks match, and writes only those views. The included title binding gets the
 * same lifecycle owner and invalidation, and it is executed at the end of every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.viewmodel.SettingsViewModel;
import com.lanletia.barcode.scanner.R;

public class SettingsBinding extends ActivityScanSettingBinding
{
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdMap;
	public final ConstraintLayout rootLayout;
	static
	{
		// Sized to the 20 binding slots. The title include is recorded under slot 0's layout and
		// placed in slot 5.
		includedLayouts = new ViewDataBinding.IncludedLayouts(20);
		ViewDataBinding.IncludedLayouts layouts = includedLayouts;
		int[] indexes = new int[1];
		indexes[0] = 5;
		int[] layoutIds = new int[1];
		layoutIds[0] = R.layout.layout_common_title;
		layouts.setIncludes(0, new String[]{"layout_common_title"}, indexes, layoutIds);
		viewIdMap = new SparseIntArray();
		// Ids map to slots 6 to 19. The switches in slots 1 to 4 are absent, so mapBindings finds
		// them by their binding tags instead.
		viewIdMap.put(R.id.layout_push, 6);
		viewIdMap.put(R.id.layout_scanMethod, 7);
		viewIdMap.put(R.id.tv_scan_method, 8);
		viewIdMap.put(R.id.layout_warningTone, 9);
		viewIdMap.put(R.id.tv_warningTone_mode, 10);
		viewIdMap.put(R.id.layout_setting_timeInterval, 11);
		viewIdMap.put(R.id.tv_timeInterval, 12);
		viewIdMap.put(R.id.layout_setting_jumpDetail, 13);
		viewIdMap.put(R.id.layout_setting_copyContent, 14);
		viewIdMap.put(R.id.layout_setting_autoSaveScanPhoto, 15);
		viewIdMap.put(R.id.layout_filter_address, 16);
		viewIdMap.put(R.id.layout_barcode_intercept, 17);
		viewIdMap.put(R.id.layout_setting_clearImgs, 18);
		viewIdMap.put(R.id.tv_img_memory, 19);
	}

	// bits 0x1-0x20: observed fields, 0x40: view model, 0x80: full rebind
	public long mDirtyFlags = -1L;

	public SettingsBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
	}

	public SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// localFieldCount is 6: field 0 is the title include, and fields 1 to 5 are the LiveData
		// values registered in executeBindings. A change to field n sets bit 1 << n.
		super(bindingComponent, root, 6, (LinearLayout) bindings[17], (LinearLayout) bindings[16], (LinearLayout) bindings[6], (LinearLayout) bindings[7], (LinearLayout) bindings[15], (LinearLayout) bindings[18], (LinearLayout) bindings[14], (LinearLayout) bindings[13], (LinearLayout) bindings[11], (LinearLayout) bindings[9], (Switch) bindings[4], (Switch) bindings[3], (Switch) bindings[2], (Switch) bindings[1], (TextView) bindings[19], (TextView) bindings[8], (TextView) bindings[12], (TextView) bindings[10], (LayoutCommonTitleBinding) bindings[5]
		);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
		// These tags were needed only to locate the switches, so they are cleared once the views
		// are captured.
		fourthSwitch.setTag(null);
		thirdSwitch.setTag(null);
		secondSwitch.setTag(null);
		firstSwitch.setTag(null);
		// Registers the title include as a child binding of this one.
		setContainedBinding(titleInclude);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object variable, int localFieldVariableId)
	{
		// Field 1 carries threeEnabled, 2 fiveEnabled, 3 twoEnabled, 4 oneEnabled and 5
		// fourEnabled, matching the registration ids in executeBindings. An unknown id returns
		// false.
		switch (localFieldId)
		{
			case 0:
				return onChangeTitleBinding((LayoutCommonTitleBinding) variable, localFieldVariableId);
			case 1:
				return onChangeFirstFlag((MutableLiveData) variable, localFieldVariableId);
			case 2:
				return onChangeFirstSwitch((MutableLiveData) variable, localFieldVariableId);
			case 3:
				return onChangeThirdSwitch((MutableLiveData) variable, localFieldVariableId);
			case 4:
				return onChangeSecondSwitch((MutableLiveData) variable, localFieldVariableId);
			case 5:
				return onChangeFourthSwitch((MutableLiveData) variable, localFieldVariableId);
		}
		return false;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner)
	{
		// Forwarded so the title include observes its LiveData with the same owner.
		super.setLifecycleOwner(lifecycleOwner);
		titleInclude.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void setViewModel(SettingsViewModel viewModel)
	{
		this.viewModel = viewModel;
		synchronized (this)
		{
			// 0x40 is part of every read mask in executeBindings, so the next pass re-reads every
			// view model value and re-registers each LiveData.
			mDirtyFlags |= 64;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Override
	public void executeBindings()
	{
		long dirtyFlags = 0;
		// Copying and zeroing the flags under the lock means a change arriving mid-pass sets fresh
		// bits for the next pass instead of being lost.
		synchronized (this)
		{
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String viewModelTitle = null;
		Boolean viewModelThreeEnabledGetValue = null;
		LiveData<Boolean> viewModelTwoEnabled = null;
		boolean viewModelFourEnabled = false;
		Boolean viewModelOneEnabledGetValue = null;
		boolean viewModelFlagOne = false;
		Boolean viewModelFiveEnabledGetValue = null;
		LiveData<Boolean> viewModelFiveEnabled = null;
		LiveData<Boolean> viewModelThreeEnabled = null;
		LiveData<Boolean> viewModelFourEnabled1 = null;
		SettingsViewModel viewModel = this.viewModel;
		LiveData<Boolean> viewModelOneEnabled = null;
		Boolean viewModelTwoEnabledGetValue = null;
		Boolean viewModelFourEnabledGetValue = null;
		boolean viewModelTwoEnabledBoolean = false;
		boolean viewModelOneEnabledBoolean = false;
		boolean viewModelThreeEnabledBoolean = false;
		boolean viewModelFlagTwo = false;
		// 0xfe is every bit except 0x1. A pass caused only by a title include change reads nothing
		// and just runs the include.
		if ((dirtyFlags & 0xfeL) != 0)
		{
			// 0xc2 covers full rebind, view model or threeEnabled. For example, if only
			// threeEnabled emits, dirtyFlags is 0x02: this block runs, and the 0xc4, 0xc8, 0xd0,
			// 0xe0 and 0xc0 blocks are skipped because none of them contains 0x02.
			if ((dirtyFlags & 0xc2L) != 0)
			{
				if (viewModel != null)
				{
					// read viewModel.threeEnabled
					viewModelThreeEnabled = viewModel.getThreeEnabled();
				}
				// Points local field 1 at the current LiveData. When the view model or its
				// LiveData is null, null is passed and the old registration is dropped.
				updateLiveDataRegistration(1, viewModelThreeEnabled);

				if (viewModelThreeEnabled != null)
				{
					// read viewModel.threeEnabled.getValue()
					viewModelThreeEnabledGetValue = viewModelThreeEnabled.getValue();
				}


				// read viewModel.threeEnabled == null ? false : viewModel.threeEnabled.getValue()
				viewModelThreeEnabledBoolean = safeUnbox(viewModelThreeEnabledGetValue);
			}
			if ((dirtyFlags & 0xc4L) != 0)
			{
				if (viewModel != null)
				{
					// read viewModel.fiveEnabled
					viewModelFiveEnabled = viewModel.getFiveEnabled();
				}
				// Unlike the other four, fiveEnabled's value is kept boxed and handed to the title
				// bar as it is.
				updateLiveDataRegistration(2, viewModelFiveEnabled);

				if (viewModelFiveEnabled != null)
				{
					// read viewModel.fiveEnabled.getValue()
					viewModelFiveEnabledGetValue = viewModelFiveEnabled.getValue();
				}
			}
			if ((dirtyFlags & 0xc8L) != 0)
			{
				if (viewModel != null)
				{
					// read viewModel.twoEnabled
					viewModelTwoEnabled = viewModel.getTwoEnabled();
				}
				updateLiveDataRegistration(3, viewModelTwoEnabled);

				if (viewModelTwoEnabled != null)
				{
					// read viewModel.twoEnabled.getValue()
					viewModelTwoEnabledGetValue = viewModelTwoEnabled.getValue();
				}


				// read viewModel.twoEnabled == null ? false : viewModel.twoEnabled.getValue()
				viewModelTwoEnabledBoolean = safeUnbox(viewModelTwoEnabledGetValue);
			}
			if ((dirtyFlags & 0xd0L) != 0)
			{
				if (viewModel != null)
				{
					// read viewModel.oneEnabled
					viewModelOneEnabled = viewModel.getOneEnabled();
				}
				updateLiveDataRegistration(4, viewModelOneEnabled);


				if (viewModelOneEnabled != null)
				{
					// read viewModel.oneEnabled.getValue()
					viewModelOneEnabledGetValue = viewModelOneEnabled.getValue();
				}


				// read viewModel.oneEnabled == null ? false : viewModel.oneEnabled.getValue()
				viewModelOneEnabledBoolean = safeUnbox(viewModelOneEnabledGetValue);
			}
			// The title and the two flags come from plain getters with no observer, so they
			// refresh only after setViewModel or invalidateAll.
			if ((dirtyFlags & 0xc0L) != 0)
			{
				if (viewModel != null)
				{
					// read viewModel.title
					viewModelTitle = viewModel.getTitle();
				}

				if (viewModel != null)
				{
					// read viewModel.flagOne
					viewModelFlagOne = viewModel.getFlagOne();
				}

				if (viewModel != null)
				{
					// read viewModel.flagTwo
					viewModelFlagTwo = viewModel.getFlagTwo();
				}
			}
			if ((dirtyFlags & 0xe0L) != 0)
			{
				if (viewModel != null)
				{
					// read viewModel.fourEnabled
					viewModelFourEnabled1 = viewModel.getFourEnabled();
				}
				updateLiveDataRegistration(5, viewModelFourEnabled1);

				if (viewModelFourEnabled1 != null)
				{
					// read viewModel.fourEnabled.getValue()
					viewModelFourEnabledGetValue = viewModelFourEnabled1.getValue();
				}


				// read viewModel.fourEnabled == null ? false : viewModel.fourEnabled.getValue()
				viewModelFourEnabled = safeUnbox(viewModelFourEnabledGetValue);
			}
		}
		// Each write uses the same mask as the read that produced its value; under a wider mask,
		// the view would receive the local's default instead.
		if ((dirtyFlags & 0xc8L) != 0)
		{
			// fourthSwitch follows twoEnabled, thirdSwitch follows fourEnabled, secondSwitch
			// follows oneEnabled and firstSwitch follows threeEnabled.
			CompoundButtonBindingAdapter.setChecked(fourthSwitch, viewModelTwoEnabledBoolean);
		}
		if ((dirtyFlags & 0xe0L) != 0)
		{
			CompoundButtonBindingAdapter.setChecked(thirdSwitch, viewModelFourEnabled);
		}
		if ((dirtyFlags & 0xd0L) != 0)
		{
			CompoundButtonBindingAdapter.setChecked(secondSwitch, viewModelOneEnabledBoolean);
		}
		if ((dirtyFlags & 0xc2L) != 0)
		{
			CompoundButtonBindingAdapter.setChecked(firstSwitch, viewModelThreeEnabledBoolean);
		}
		if ((dirtyFlags & 0xc4L) != 0)
		{
			titleInclude.setShowBackButton(viewModelFiveEnabledGetValue);
		}
		if ((dirtyFlags & 0xc0L) != 0)
		{
			titleInclude.setShowBadge(viewModelFlagOne);
			titleInclude.setShowClose(viewModelFlagTwo);
			titleInclude.setTitle(viewModelTitle);
		}
		// Runs the include's own pending bindings on every pass, whatever the flags, so the values
		// just set on it take effect now.
		ViewDataBinding.executeBindingsOn(titleInclude);
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			if (mDirtyFlags != 0)
			{
				return true;
			}
		}
		// A pass is pending if either this binding or its title include has dirty bits.
		if (titleInclude.hasPendingBindings())
		{
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this)
		{
			// Replaces every bit with 0x80, which all read masks contain, and invalidates the
			// include as well.
			mDirtyFlags = 128;
		}
		titleInclude.invalidateAll();
		requestRebind();
	}

	public final boolean onChangeTitleBinding(LayoutCommonTitleBinding TitleBinding, int fieldId)
	{
		// Only field id 0 marks the binding dirty; any other id returns false and changes nothing.
		// The handlers below work the same way, each with its own bit.
		switch (fieldId)
		{
			case 0:
				{
					synchronized (this)
					{
						mDirtyFlags |= 0x1L;
					}
					return true;
				}
		}
		return false;
	}

	public final boolean onChangeFirstFlag(MutableLiveData<Boolean> viewModelFirstFlag, int fieldId)
	{
		switch (fieldId)
		{
			case 0:
				{
					synchronized (this)
					{
						mDirtyFlags |= 0x2L;
					}
					return true;
				}
		}
		return false;
	}

	public final boolean onChangeFirstSwitch(MutableLiveData<Boolean> viewModelFirstSwitch, int fieldId)
	{
		switch (fieldId)
		{
			case 0:
				{
					synchronized (this)
					{
						mDirtyFlags |= 0x4L;
					}
					return true;
				}
		}
		return false;
	}

	public final boolean onChangeThirdSwitch(MutableLiveData<Boolean> viewModelThirdSwitch, int fieldId)
	{
		switch (fieldId)
		{
			case 0:
				{
					synchronized (this)
					{
						mDirtyFlags |= 0x8L;
					}
					return true;
				}
		}
		return false;
	}

	public final boolean onChangeSecondSwitch(MutableLiveData<Boolean> viewModelSecondSwitch, int fieldId)
	{
		switch (fieldId)
		{
			case 0:
				{
					synchronized (this)
					{
						mDirtyFlags |= 0x10L;
					}
					return true;
				}
		}
		return false;
	}

	public final boolean onChangeFourthSwitch(MutableLiveData<Boolean> viewModelFourthSwitch, int fieldId)
	{
		switch (fieldId)
		{
			case 0:
				{
					synchronized (this)
					{
						mDirtyFlags |= 0x20L;
					}
					return true;
				}
		}
		return false;
	}
}
