/*
 * Holds final references to four text views and two plain divider views of a statistics row. The
 * constructor assigns them once, after ViewDataBinding is initialised with the component, root and
 * local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 统计信息视图绑定抽象类
 */
public abstract class AbstractStatsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView valueText;

    @NonNull
    public final android.widget.TextView labelText;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.view.View bottomDivider;

    /**
     * Each view is stored under its matching field whatever its argument position, so swapping two
     * parameters of the same type would silently swap the views.
     */
    public AbstractStatsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.view.View divider
        , android.widget.TextView valueText
        , android.widget.TextView labelText
        , android.view.View bottomDivider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valueText = valueText;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.divider = divider;
        this.bottomDivider = bottomDivider;
    }

}
