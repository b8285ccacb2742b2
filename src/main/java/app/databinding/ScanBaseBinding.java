/*
 * Abstract holder for a scan input screen's views and its title bar include; TextFormBinding fills
 * these fields and drives them from a ScanViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.scan.ScanViewModel;

public abstract class ScanBaseBinding extends ViewDataBinding
{
	public ScanBaseBinding(Object bindingComponent, View root, int localFieldCount, Button actionButton, EditText inputField, ConstraintLayout contentLayout, ImageView iconView, TextView titleView, TextView subtitleView, LayoutCommonTitleBinding titleInclude)
	{
		// Views are stored as passed. localFieldCount must cover every field index a subclass
		// registers, which is 2 for TextFormBinding.
		super(bindingComponent, root, localFieldCount);
		this.actionButton = actionButton;
		this.inputField = inputField;
		this.contentLayout = contentLayout;
		this.iconView = iconView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.titleInclude = titleInclude;
	}

	public final Button actionButton;

	public final EditText inputField;

	public final ConstraintLayout contentLayout;

	public final ImageView iconView;

	public final TextView titleView;

	public final TextView subtitleView;

	/**
	 * Left null by the constructor. TextFormBinding's setViewModel assigns it, and its
	 * executeBindings treats null as no data and writes defaults.
	 */
	public ScanViewModel viewModel;

	public final LayoutCommonTitleBinding titleInclude;

	public abstract void setViewModel(ScanViewModel viewModel);
}
