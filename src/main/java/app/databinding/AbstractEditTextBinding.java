/*
 * Holds final references to an edit field, a text view and an included common-title binding of a
 * text-entry layout. The constructor assigns them once, after ViewDataBinding's own setup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 编辑文本视图绑定抽象类
 */
public abstract class AbstractEditTextBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText inputLayout;

    @NonNull
    public final app.databinding.LayoutCommonTitleBinding commonTitle;

    @NonNull
    public final android.widget.TextView inputField;

    /**
     * Callers pass the EditText first, then the TextView, then the included title binding.
     */
    public AbstractEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText inputLayout
        , android.widget.TextView inputField
        , app.databinding.LayoutCommonTitleBinding commonTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.commonTitle = commonTitle;
    }

}
