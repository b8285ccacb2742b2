/*
 * Abstract holder that keeps two frames, an icon and a bottom row, which a subclass finds and
 * passes in; ListHeaderBinding supplies them from the slots it maps by id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBaseBinding extends ViewDataBinding
{
	public FrameBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout leftFrame, FrameLayout rightFrame, ImageView iconView, LinearLayout bottomLayout)
	{
		// These fields are final and are set only here.
		super(bindingComponent, root, localFieldCount);
		this.leftFrame = leftFrame;
		this.rightFrame = rightFrame;
		this.iconView = iconView;
		this.bottomLayout = bottomLayout;
	}

	public final FrameLayout leftFrame;

	public final FrameLayout rightFrame;

	public final ImageView iconView;

	public final LinearLayout bottomLayout;
}
