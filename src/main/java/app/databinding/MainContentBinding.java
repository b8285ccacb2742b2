/*
 * Declares an abstract binding base for a screen built from three cards, four rows, three buttons,
 * an entry field, a switch, several texts and an included title layout. A subclass maps the views
 * and passes them in order to the constructor, which stores each one in a final field. The only
 * mutable state is the public viewModel field. bindViewModel is left abstract, so the subclass
 * decides how that model reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import viewmodel.BatchDrawViewModel2;

public abstract class MainContentBinding extends ViewDataBinding {
    // 控件
    public final FrameLayout frameContainer;
    public final CardView cardPrimary;
    public final ConstraintLayout layoutPrimary;
    public final Button buttonPositive;
    public final Button buttonNegative;
    public final Button buttonNeutral;
    public final EditText editInput;
    public final ConstraintLayout layoutInner;
    public final CardView cardSecondary;
    public final ImageView imageStart;
    public final ImageView imageEnd;
    public final LinearLayout layoutRowOne;
    public final LinearLayout layoutRowTwo;
    public final LinearLayout layoutRowThree;
    public final LinearLayout layoutRowFour;
    public final CardView cardTertiary;
    public final Switch switchView;
    public final TextView textTitle;
    public final TextView textSubtitle;
    public final TextView textValue;
    public final TextView textHint;
    public final TextView textCaption;
    /**
     * Holds the binding of an included layout rather than a view, so the nested layout's own views
     * and variables are reached through this object.
     */
    public final LayoutCommonTitleBinding includedTitle;
    // 变量
    public BatchDrawViewModel2 viewModel;

    // 构造
    public MainContentBinding(Object dataBindingComponent, View root, int localFieldCount
            , FrameLayout frameContainer, CardView cardPrimary
            , ConstraintLayout layoutPrimary, Button buttonPositive
            , Button buttonNegative, Button buttonNeutral, EditText editInput
            , ConstraintLayout layoutInner, CardView cardSecondary
            , ImageView imageStart, ImageView imageEnd
            , LinearLayout layoutRowOne, LinearLayout layoutRowTwo
            , LinearLayout layoutRowThree, LinearLayout layoutRowFour
            , CardView cardTertiary, Switch switchView
            , TextView textTitle, TextView textSubtitle
            , TextView textValue, TextView textHint
            , TextView textCaption, LayoutCommonTitleBinding includedTitle
    ) {
        // Passes the component, root and count of observed fields to ViewDataBinding before any
        // field is assigned, since Java requires the super call first; the views then go into
        // fields in the same order as the parameters.
        super(dataBindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.cardPrimary = cardPrimary;
        this.layoutPrimary = layoutPrimary;
        this.buttonPositive = buttonPositive;
        this.buttonNegative = buttonNegative;
        this.buttonNeutral = buttonNeutral;
        this.editInput = editInput;
        this.layoutInner = layoutInner;
        this.cardSecondary = cardSecondary;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.layoutRowOne = layoutRowOne;
        this.layoutRowTwo = layoutRowTwo;
        this.layoutRowThree = layoutRowThree;
        this.layoutRowFour = layoutRowFour;
        this.cardTertiary = cardTertiary;
        this.switchView = switchView;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textValue = textValue;
        this.textHint = textHint;
        this.textCaption = textCaption;
        this.includedTitle = includedTitle;
    }

    /**
     * Subclasses implement this to take a BatchDrawViewModel2; nothing in this class assigns the
     * viewModel field, so whether the model is stored depends on the implementation.
     */
    public abstract void bindViewModel(BatchDrawViewModel2 viewModel);

}
