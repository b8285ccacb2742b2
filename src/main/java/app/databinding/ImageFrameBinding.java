/*
 * Declares an abstract binding base that stores a badge image and a frame layout in final fields.
 * A subclass passes them in, and the constructor forwards the component, root and observed-field
 * count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageFrameBinding extends ViewDataBinding {
    // 控件
    public final ImageView imageBadge;
    public final FrameLayout frameHolder;

    // 构造
    public ImageFrameBinding(Object dataBindingComponent, View root, int localFieldCount
            , ImageView imageBadge, FrameLayout frameHolder
    ) {
        super(dataBindingComponent, root, localFieldCount);
        this.imageBadge = imageBadge;
        this.frameHolder = frameHolder;
    }

}
