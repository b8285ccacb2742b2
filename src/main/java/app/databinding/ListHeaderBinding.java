/*
 * Binds a header layout with no variables or observed fields. The root and four child views are
 * resolved once into slots; the children go to FrameBaseBinding and the root is kept here. The
 * dirty flag only tracks whether invalidateAll has been called since executeBindings last cleared
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanletia.barcode.scanner.R;

public class ListHeaderBinding extends FrameBaseBinding
{
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	public static final SparseIntArray viewIdMap;
	static
	{
		includedLayouts = null;
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.splash_container, 1);
		viewIdMap.put(R.id.splash_half_size_layout, 2);
		viewIdMap.put(R.id.splash_container_half_size, 3);
		viewIdMap.put(R.id.splash_half_size_image, 4);
	}

	public long mDirtyFlags = -1L;

	public ListHeaderBinding(DataBindingComponent bindingComponent, View root)
	{
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
	}

	public ListHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		// Slots are handed over by parameter position, not in numeric order: slot 3 becomes
		// rightFrame and slot 2 becomes bottomLayout. Any id added to viewIdMap must be matched by
		// an argument here.
		super(bindingComponent, root, 0, (FrameLayout) bindings[1], (FrameLayout) bindings[3], (ImageView) bindings[4], (LinearLayout) bindings[2]
		);
		rootLayout = (ConstraintLayout) bindings[0];
		// Clears the tag that inflation left on the root before setRootTag stores this binding on
		// it.
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public final ConstraintLayout rootLayout;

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
