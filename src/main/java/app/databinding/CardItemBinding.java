/*
 * Holds the card, icon and two text views of a card item layout and declares no variables. The
 * constructor only hands localFieldCount to ViewDataBinding and stores the views in its own
 * argument order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding extends ViewDataBinding {
   public final CardView card;
   public final ImageView iconImage;
   public final TextView subtitleText;
   public final TextView titleText;

   public CardItemBinding(Object component, View root, int localFieldCount, CardView cardView, ImageView icon, TextView title, TextView subtitle) {
      super(component, root, localFieldCount);
      this.card = cardView;
      this.iconImage = icon;
      this.titleText = title;
      this.subtitleText = subtitle;
   }
}
