/*
 * Holds final references to two card views, an image view and a text view of a card layout. The
 * constructor sets them once, after handing the component, root view and local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 卡片视图绑定抽象类
 */
public abstract class AbstractCardBinding extends ViewDataBinding {

    @NonNull
    public final androidx.cardview.widget.CardView cardView;

    @NonNull
    public final androidx.cardview.widget.CardView secondaryCard;

    @NonNull
    public final android.widget.ImageView iconView;

    @NonNull
    public final android.widget.TextView textView;

    /**
     * Arguments are positional, and the icon comes before the secondary card, which is not the
     * order the fields are declared in.
     */
    public AbstractCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.ImageView iconView
        , androidx.cardview.widget.CardView secondaryCard
        , android.widget.TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.iconView = iconView;
        this.secondaryCard = secondaryCard;
        this.textView = textView;
    }

}
