/*
 * Abstract binding base that holds an item card's icon, card container and label views, each set
 * once by the constructor in the order ivIcon, cvCard, tvLabel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardItemBinding2 extends ViewDataBinding {
   public final CardView cvCard;
   public final ImageView ivIcon;
   public final TextView tvLabel;

   public CardItemBinding2(Object bindingComponent, View root, int localFieldCount, ImageView ivIcon, CardView cvCard, TextView tvLabel) {
      super(bindingComponent, root, localFieldCount);
      this.ivIcon = ivIcon;
      this.cvCard = cvCard;
      this.tvLabel = tvLabel;
   }
}
