/*
 * Holds a root ConstraintLayout and three TextViews as final fields, assigned once by the
 * constructor in the order a subclass passes them; ViewDataBinding supplies the rebind machinery,
 * and no view model is declared.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TextTripleBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final TextView secondText;

  public final TextView thirdText;

  public final TextView firstText;

  public TextTripleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView secondText, TextView thirdText, TextView firstText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstText = firstText;
  }
}
