/*
 * Abstract holder for a screen's views and its included title bar binding, filled once through the
 * constructor and read directly by callers. The view fields are final. viewModel is left null by
 * the constructor; it is public and non-final, and setViewModel is abstract, so each subclass
 * decides how a new view model refreshes the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import viewmodel.ContentViewModel;

public abstract class MainBaseBinding extends ViewDataBinding
{
	public MainBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout, CardView cardLeft, CardView cardRight, ConstraintLayout rootLayout, Button actionButton, CardView cardTop, ImageView iconLeft, ImageView iconRight, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, LinearLayout layoutFour, CardView cardBottom, Switch switchView, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, LayoutCommonTitleBinding includedTitle)
	{
		// localFieldCount sets how many observable slots ViewDataBinding tracks. It is fixed at
		// construction, so a subclass that observes more fields must pass a larger count.
		super(bindingComponent, root, localFieldCount);
		this.frameLayout = frameLayout;
		this.cardLeft = cardLeft;
		this.cardRight = cardRight;
		this.rootLayout = rootLayout;
		this.actionButton = actionButton;
		this.cardTop = cardTop;
		this.iconLeft = iconLeft;
		this.iconRight = iconRight;
		this.layoutOne = layoutOne;
		this.layoutTwo = layoutTwo;
		this.layoutThree = layoutThree;
		this.layoutFour = layoutFour;
		this.cardBottom = cardBottom;
		this.switchView = switchView;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.textThree = textThree;
		this.textFour = textFour;
		// The title bar is kept as a separate binding rather than a view. The other bindings in
		// this package forward lifecycle, invalidation and pending-binding checks to such an
		// include.
		this.includedTitle = includedTitle;
	}

	public final FrameLayout frameLayout;

	public final CardView cardLeft;

	public final CardView cardRight;

	public final ConstraintLayout rootLayout;

	public final Button actionButton;

	public final CardView cardTop;

	public final ImageView iconLeft;

	public final ImageView iconRight;

	public final LinearLayout layoutOne;

	public final LinearLayout layoutTwo;

	public final LinearLayout layoutThree;

	public final LinearLayout layoutFour;

	public final CardView cardBottom;

	public final Switch switchView;

	public final TextView textOne;

	public final TextView textTwo;

	public final TextView textThree;

	public final TextView textFour;

	public ContentViewModel viewModel;

	public final LayoutCommonTitleBinding includedTitle;

	public abstract void setViewModel(ContentViewModel viewModel);
}
