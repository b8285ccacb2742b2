/*
 * Holds final references to a card list item's views: an image, the CardView itself and four text
 * views. It passes the binding component, root and observable-field count to ViewDataBinding. It
 * declares no model variable, so callers must set the view contents themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding2 extends ViewDataBinding {

    public final ImageView imageView;
    public final CardView cardView;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;

    public ItemCardBinding2(Object bindingComponent, View root, int localFieldCount, ImageView imageView, CardView cardView, TextView textOne, TextView textTwo, TextView textThree, TextView textFour) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.cardView = cardView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }
}
