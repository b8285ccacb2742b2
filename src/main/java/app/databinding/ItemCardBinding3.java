/*
 * Declares an abstract data-binding class that exposes a card item's views as final fields set
 * once in the constructor: one CardView, one ImageView and four TextViews. It declares no binding
 * variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding3 extends ViewDataBinding {
    public final CardView itemCard;
    public final ImageView itemIcon;
    public final TextView itemStatus;
    public final TextView itemSubtitle;
    public final TextView itemDetail;
    public final TextView itemTitle;

    /**
     * The icon comes before the card in the parameter list, and the four text views come in title,
     * subtitle, detail, status order.
     */
    public ItemCardBinding3(Object bindingComponent, View root, int localFieldCount, ImageView itemIcon, CardView itemCard, TextView itemTitle, TextView itemSubtitle, TextView itemDetail, TextView itemStatus) {
        super(bindingComponent, root, localFieldCount);
        this.itemIcon = itemIcon;
        this.itemCard = itemCard;
        this.itemTitle = itemTitle;
        this.itemSubtitle = itemSubtitle;
        this.itemDetail = itemDetail;
        this.itemStatus = itemStatus;
    }
}
