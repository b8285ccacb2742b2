/*
 * Holds final references to an image view, three text views and an included common-title binding.
 * The constructor assigns them once, after ViewDataBinding records the component, root view and
 * local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 图标视图绑定抽象类
 */
public abstract class AbstractIconBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView actionView;

    @NonNull
    public final android.widget.TextView subtitleView;

    @NonNull
    public final android.widget.TextView titleView;

    @NonNull
    public final android.widget.ImageView iconView;

    @NonNull
    public final app.databinding.LayoutCommonTitleBinding commonTitle;

    /**
     * The argument order is icon, title, subtitle, action, then title binding. This differs from
     * the field declaration order, so positional callers must follow the parameter list.
     */
    public AbstractIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        , android.widget.TextView actionView
        , app.databinding.LayoutCommonTitleBinding commonTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionView = actionView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.commonTitle = commonTitle;
    }
}
