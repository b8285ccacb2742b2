/*
 * Holds final references to two text views, an image and a ViewPager. The constructor's
 * actionButton argument is stored in textTwo, so callers reach that view under that field name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {
    public final TextView textOne;
    public final ImageView imageView;
    public final TextView textTwo;
    public final ViewPager pager;

    public ViewPagerBinding(Object bindingComponent, View root, int localFieldCount, TextView textOne,
                               ImageView imageView, TextView actionButton, ViewPager pager) {
        super(bindingComponent, root, localFieldCount);
        this.textOne = textOne;
        this.imageView = imageView;
        this.textTwo = actionButton;
        this.pager = pager;
    }
}
