/*
 * Abstract holder for a form row's views: a subclass finds the views and passes them to the
 * constructor, which keeps them in final fields that callers read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.PluginEditText;

public abstract class EditorBaseBinding extends ViewDataBinding
{
	public EditorBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView firstText, TextView secondText, PluginEditText editor, View divider, ImageView leftIcon, ImageView rightIcon, TextView hintText, View bottomDivider)
	{
		// localFieldCount goes straight to ViewDataBinding and sets how many observable local
		// fields a subclass may register; each view argument is stored exactly as passed.
		super(bindingComponent, root, localFieldCount);
		this.firstText = firstText;
		this.secondText = secondText;
		this.editor = editor;
		this.divider = divider;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.hintText = hintText;
		this.bottomDivider = bottomDivider;
	}

	public final TextView firstText;

	public final TextView secondText;

	public final PluginEditText editor;

	public final View divider;

	public final ImageView leftIcon;

	public final ImageView rightIcon;

	public final TextView hintText;

	public final View bottomDivider;
}
