/*
 * Holds references to nine views of one layout: two image views, two CircleImageViews, a CardView
 * and four text views. A subclass resolves the views and passes them in. The constructor hands the
 * component, root and observed-slot count to ViewDataBinding and keeps each view in a public final
 * field for direct access.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.CircleImageView;

public abstract class CircleAvatarBindingBase extends ViewDataBinding {

    public final ImageView leftImage;
    public final ImageView rightImage;
    public final CircleImageView leftAvatar;
    public final CircleImageView rightAvatar;
    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final TextView footerText;

    public CircleAvatarBindingBase(Object bindingComponent, View root, int fieldCount,
                                   ImageView leftImage, ImageView rightImage,
                                   CircleImageView leftAvatar, CircleImageView rightAvatar,
                                   CardView cardView, TextView titleText, TextView subtitleText,
                                   TextView captionText, TextView footerText) {
        // fieldCount sizes the base class's table of observed objects, one entry per LiveData or
        // included binding the caller registers.
        super(bindingComponent, root, fieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.footerText = footerText;
    }
}
