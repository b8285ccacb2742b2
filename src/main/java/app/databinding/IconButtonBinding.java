/*
 * Declares an abstract binding base that holds final references to an icon button from an external
 * library, a logo image and a caption text. A subclass finds those views and hands them to the
 * constructor, which forwards the first three arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.phillipcalvin.iconbutton.IconButton;

public abstract class IconButtonBinding extends ViewDataBinding {
    // 控件
    public final IconButton buttonIcon;
    public final ImageView imageLogo;
    public final TextView textCaption;

    // 构造
    public IconButtonBinding(Object dataBindingComponent, View root, int localFieldCount
            , IconButton buttonIcon, ImageView imageLogo, TextView textCaption
    ) {
        super(dataBindingComponent, root, localFieldCount);
        this.buttonIcon = buttonIcon;
        this.imageLogo = imageLogo;
        this.textCaption = textCaption;
    }

}
