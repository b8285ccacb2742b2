/*
 * Abstract base that holds a card and a text view for a binding; a subclass supplies both from its
 * mapped views and passes its observed-field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardTextBinding extends ViewDataBinding {
    public final CardView cardView;
    public final TextView textView;

    public CardTextBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView2, TextView textView2) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView2;
        this.textView = textView2;
    }
}
