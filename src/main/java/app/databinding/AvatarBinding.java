/*
 * Binds a layout whose root and six child views are found once, by id, and handed to the base
 * class. It declares no variables and no observed fields, so its dirty flag only records whether a
 * rebind was requested since the last pass. invalidateAll marks it dirty and schedules a pass, and
 * executeBindings just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.view.CircleImageView;

public class AvatarBinding extends BaseAvatarBinding
{
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdMap;
	static
	{
		includedLayouts = null;
		// Maps each child id to its slot in the array that mapBindings fills; slot 0 is the root,
		// which is why the array size passed below is 7.
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.img_radio, 1);
		viewIdMap.put(R.id.tv_result_no, 2);
		viewIdMap.put(R.id.tv_result_title, 3);
		viewIdMap.put(R.id.tv_result_subtitle, 4);
		viewIdMap.put(R.id.tv_create_time, 5);
		viewIdMap.put(R.id.tv_current_device, 6);
	}

	/**
	 * Starts at -1 so the binding counts as pending, but the constructor's invalidateAll replaces
	 * it with 1.
	 */
	public long mDirtyFlags = -1L;

	public AvatarBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
	}

	public AvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent, root, 0, (CircleImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]
		);
		container.setTag(null);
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
		return false;
	}

	@Override
	public void executeBindings()
	{
		synchronized (this)
		{
			mDirtyFlags = 0;
		}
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
		return false;
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this)
		{
			mDirtyFlags = 1;
		}
		requestRebind();
	}
}
