/*
 * Abstract holder for a toggle row: a subclass finds the row's layout, switch and label and passes
 * them in, and they stay in final fields for callers.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleBaseBinding extends ViewDataBinding
{
	public ToggleBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, Switch switchField, TextView labelField)
	{
		super(bindingComponent, root, localFieldCount);
		this.container = container;
		this.switchField = switchField;
		this.labelField = labelField;
	}

	public final LinearLayout container;

	public final Switch switchField;

	public final TextView labelField;
}
