/*
 * Binds a dialog-style layout with no variables or observed fields. Seven child views and the root
 * are resolved once by id into slots; the children go to the base class and the root is kept here.
 * executeBindings has nothing to write, so the dirty flag only tracks whether a rebind was
 * requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanletia.barcode.scanner.R;

public class ScanHeaderBinding extends BaseScanHeaderBinding
{
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdMap;
	/**
	 * Assigned in the constructor from slot 0, which mapBindings fills with the root view.
	 */
	public final ConstraintLayout rootLayout;
	static
	{
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.tv_dialog_title, 1);
		viewIdMap.put(R.id.tv_dialog_content, 2);
		viewIdMap.put(R.id.v_dialog_divider, 3);
		viewIdMap.put(R.id.dialog_button_layout, 4);
		viewIdMap.put(R.id.dialog_cancel, 5);
		viewIdMap.put(R.id.dialog_confirm, 6);
		viewIdMap.put(R.id.h_dialog_divider, 7);
	}

	public long mDirtyFlags = -1L;

	public ScanHeaderBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
	}

	public ScanHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Slots are passed in the base constructor's parameter order rather than numerically, so
		// slot 4 comes first. Adding an id to viewIdMap means adding a matching argument here.
		super(bindingComponent, root, 0, (LinearLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (View) bindings[7], (TextView) bindings[2], (TextView) bindings[1], (View) bindings[3]
		);
		rootLayout = (ConstraintLayout) bindings[0];
		rootLayout.setTag(null);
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
