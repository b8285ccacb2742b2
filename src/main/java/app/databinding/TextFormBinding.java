/*
 * Binds a text input screen's title bar to a ScanViewModel. The view model's value LiveData
 * becomes the title, and its plain getters set the other title bar properties. setViewModel and
 * invalidateAll set dirty bits and request a pass. executeBindings then snapshots the bits, reads
 * only what they call for, pushes the results into the included title binding and executes it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.scan.ScanViewModel;
import com.lanletia.barcode.scanner.R;

public class TextFormBinding extends ScanBaseBinding
{
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdMap;
	static
	{
		includedLayouts = new ViewDataBinding.IncludedLayouts(8);
		ViewDataBinding.IncludedLayouts layouts = includedLayouts;
		int[] indexes = new int[1];
		indexes[0] = 1;
		int[] layoutIds = new int[1];
		layoutIds[0] = R.layout.layout_common_title;
		layouts.setIncludes(0, new String[]{"layout_common_title"}, indexes, layoutIds);
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.tv_tip, 2);
		viewIdMap.put(R.id.et_input_layout, 3);
		viewIdMap.put(R.id.et_code_input, 4);
		viewIdMap.put(R.id.btn_clear_data, 5);
		viewIdMap.put(R.id.tv_line_tip, 6);
		viewIdMap.put(R.id.imgScan, 7);
	}

	public final ConstraintLayout rootLayout;
	public long mDirtyFlags = -1L;

	public TextFormBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
	}

	public TextFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// localFieldCount is 2: field 0 is the value LiveData (bit 0x1) and field 1 is the title
		// include (bit 0x2). Bit 0x4 marks a new view model and 0x8 a full rebind.
		super(bindingComponent, root, 2, (Button) bindings[5], (EditText) bindings[4], (ConstraintLayout) bindings[3], (ImageView) bindings[7], (TextView) bindings[6], (TextView) bindings[2], (LayoutCommonTitleBinding) bindings[1]
		);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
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
		switch (localFieldId)
		{
			case 0:
				return onChangeTextValue((MutableLiveData) variable, localFieldVariableId);
			case 1:
				return onChangeTitleBinding((LayoutCommonTitleBinding) variable, localFieldVariableId);
		}
		return false;
	}

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner)
	{
		super.setLifecycleOwner(lifecycleOwner);
		titleInclude.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void setViewModel(ScanViewModel viewModel)
	{
		this.viewModel = viewModel;
		synchronized (this)
		{
			// 0x4 is in both masks used by executeBindings, so a new view model refreshes the
			// title and every other title bar property.
			mDirtyFlags |= 4;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Override
	public void executeBindings()
	{
		long dirtyFlags = 0;
		// Taking and zeroing the flags under the lock keeps changes that arrive during the pass
		// for the next one.
		synchronized (this)
		{
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String viewModelTitle = null;
		String viewModelValueGetValue = null;
		LiveData<String> viewModelValue = null;
		boolean viewModelFlagOne = false;
		boolean viewModelFlagTwo = false;
		boolean viewModelIsEnabled = false;
		ScanViewModel viewModel = this.viewModel;

		// 0xd covers full rebind, view model or a value change. For example, when only the
		// LiveData emits, dirtyFlags is 0x1: this block and the setTitle write run, while the 0xc
		// blocks are skipped.
		if ((dirtyFlags & 0xdL) != 0)
		{
			if (viewModel != null)
			{
				// read viewModel.value
				viewModelValue = viewModel.getValue();
			}
			// Re-points field 0's observer at the current LiveData, or drops it when there is
			// none, so a swapped LiveData is followed.
			updateLiveDataRegistration(0, viewModelValue);

			if (viewModelValue != null)
			{
				// read viewModel.value.getValue()
				viewModelValueGetValue = viewModelValue.getValue();
			}
		}
		// These getters are not observed, so their on-screen values change only after setViewModel
		// or invalidateAll.
		if ((dirtyFlags & 0xcL) != 0)
		{
			if (viewModel != null)
			{
				// read viewModel.flagTwo
				viewModelFlagTwo = viewModel.getFlagTwo();
			}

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
				// read viewModel.isEnabled
				viewModelIsEnabled = viewModel.isEnabled();
			}
		}
		if ((dirtyFlags & 0xcL) != 0)
		{
			// isEnabled drives the back button, flagTwo and iconResId the save icon, flagOne the
			// close button, and getTitle the subtitle.
			titleInclude.setShowBackButton(viewModelIsEnabled);
			titleInclude.setShowBadge(viewModelFlagTwo);
			// getIconResId is read here rather than in the read block; with no view model, the
			// count is set to null.
			titleInclude.setCount(viewModel != null ? viewModel.getIconResId() : null);
			titleInclude.setShowClose(viewModelFlagOne);
			titleInclude.setSubtitle(viewModelTitle);
		}
		// Same mask as the read of the value, so setTitle never receives an unread null.
		if ((dirtyFlags & 0xdL) != 0)
		{
			titleInclude.setTitle(viewModelValueGetValue);
		}
		// Runs on every pass, so a pass caused only by the include's own change (bit 0x2, which is
		// in neither mask) still updates it.
		ViewDataBinding.executeBindingsOn(titleInclude);
	}

	@Override
	public boolean hasPendingBindings()
	{
		// Pending if this binding has bits set or the include has its own pending work.
		synchronized (this)
		{
			if (mDirtyFlags != 0)
			{
				return true;
			}
		}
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
			// 0x8 is in both masks, so the next pass re-reads everything; the include is
			// invalidated alongside.
			mDirtyFlags = 8;
		}
		titleInclude.invalidateAll();
		requestRebind();
	}

	public final boolean onChangeTextValue(MutableLiveData<String> viewModelTextValue, int fieldId)
	{
		// Only field id 0 marks the value dirty; any other id returns false without touching the
		// flags.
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

	public final boolean onChangeTitleBinding(LayoutCommonTitleBinding TitleBinding, int fieldId)
	{
		// Same rule for the include: only field id 0 sets bit 0x2.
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
}
