/*
 * Binds a form screen's title bar to a FormViewModel through plain getters, observing no LiveData.
 * A new view model or invalidateAll sets a bit and requests a pass. executeBindings then reads the
 * title and three flags, writes them to the included title binding and executes it. The only
 * observed field is the include itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.viewmodel.FormViewModel;
import com.lanletia.barcode.scanner.R;

public class TitledFormBinding extends BaseTitledFormBinding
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
		viewIdMap.put(R.id.input_panel, 2);
		viewIdMap.put(R.id.et_qrcode_input, 3);
		viewIdMap.put(R.id.iv_delete, 4);
		viewIdMap.put(R.id.tv_tip, 5);
		viewIdMap.put(R.id.btn_draw, 6);
		viewIdMap.put(R.id.bannerContainer, 7);
	}

	public final ConstraintLayout rootLayout;
	public long mDirtyFlags = -1L;

	public TitledFormBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
	}

	public TitledFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// localFieldCount is 1, for the title include at bit 0x1; 0x2 marks a new view model and
		// 0x4 a full rebind. Slot 7 is passed first, so argument order follows the base
		// constructor, not slot numbers.
		super(bindingComponent, root, 1, (FrameLayout) bindings[7], (Button) bindings[6], (EditText) bindings[3], (LinearLayout) bindings[2], (ImageView) bindings[4], (TextView) bindings[5], (LayoutCommonTitleBinding) bindings[1]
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
	public void setViewModel(FormViewModel viewModel)
	{
		this.viewModel = viewModel;
		synchronized (this)
		{
			// Nothing in the view model is observed, so calling this again is how new getter
			// values reach the screen.
			mDirtyFlags |= 2;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}

	@Override
	public void executeBindings()
	{
		long dirtyFlags = 0;
		synchronized (this)
		{
			// The snapshot is taken and cleared under the lock so bits set during the pass survive
			// to the next one.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String viewModelTitle = null;
		FormViewModel viewModel = this.viewModel;

		boolean viewModelIsFlag = false;
		boolean viewModelIsClose = false;
		boolean viewModelIsBadge = false;
		// 0x6 covers view model or full rebind. A change to the include alone (0x1) skips both
		// blocks and only executes the include.
		if ((dirtyFlags & 0x6L) != 0)
		{
			if (viewModel != null)
			{
				// read viewModel.title
				viewModelTitle = viewModel.getTitle();
			}

			if (viewModel != null)
			{
				// read viewModel.isBadge
				viewModelIsBadge = viewModel.isBadge();
			}

			if (viewModel != null)
			{
				// read viewModel.isClose
				viewModelIsClose = viewModel.isClose();
			}

			if (viewModel != null)
			{
				// read viewModel.isFlag
				viewModelIsFlag = viewModel.isFlag();
			}
		}
		if ((dirtyFlags & 0x6L) != 0)
		{
			titleInclude.setShowBackButton(viewModelIsFlag);
			titleInclude.setShowBadge(viewModelIsBadge);
			titleInclude.setShowClose(viewModelIsClose);
			// A null title, which is also what a missing view model gives, turns showMore off on
			// the next line; any non-null title turns it on.
			titleInclude.setTitle(viewModelTitle);
			// The title bar shows its middle text only when asked to.
			titleInclude.setShowMore(viewModelTitle != null);
		}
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
		// Pending if this binding has bits set or the include has its own pending work.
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
			// Overwrites all bits with 0x4 and invalidates the include, so both redraw fully on
			// the next pass.
			mDirtyFlags = 4;
		}
		titleInclude.invalidateAll();
		requestRebind();
	}

	public final boolean onChangeTitleBinding(LayoutCommonTitleBinding TitleBinding, int fieldId)
	{
		// Only field id 0 counts; any other id returns false without touching the flags.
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
}
