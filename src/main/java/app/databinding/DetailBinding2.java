/*
 * Holds final references to a detail layout's views: a card, a circular image, twelve text views,
 * nine linear layouts and two frame layouts. It also holds the included common title binding and a
 * slot for an AboutViewModel. The constructor passes the binding component, root and
 * observable-field count to ViewDataBinding, then stores each view, and concrete subclasses must
 * implement setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.lanletia.barcode.scanner.view.CircleImageView;

import about.AboutViewModel;

public abstract class DetailBinding2 extends ViewDataBinding {
    public final CardView cardView;
    public final FrameLayout frameLayout;
    public final TextView textOne;
    public final CircleImageView avatarView;
    public final LinearLayout layoutOne;
    public final FrameLayout frameLayoutTwo;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    public final TextView textEight;
    public final TextView textNine;
    public final TextView textTen;
    public final TextView textEleven;
    public final TextView textTwelve;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutFive;
    public final LinearLayout layoutSix;
    public final LinearLayout layoutSeven;
    public final LinearLayout layoutEight;
    public final LinearLayout layoutNine;
    /**
     * Binding for the included title layout. It has separate dirty state, so an implementation
     * must run executeBindingsOn for it when the outer binding executes.
     */
    public final LayoutCommonTitleBinding includedTitle;
    /**
     * Starts null. The abstract setViewModel is the hook through which an implementation stores
     * the model and schedules a rebind.
     */
    public AboutViewModel viewModel;

    /**
     * Arguments are matched by position only. The twelve TextView parameters share one type, so
     * their order must follow the layout's view array exactly, or the text ends up in the wrong
     * view.
     */
    public DetailBinding2(Object bindingComponent, View root, int localFieldCount, CardView cardView, FrameLayout frameLayout, TextView textOne, CircleImageView avatarView, LinearLayout layoutOne, FrameLayout frameLayoutTwo, LinearLayout layoutTwo, LinearLayout layoutThree, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix, TextView textSeven, TextView textEight, TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve, LinearLayout layoutFour, LinearLayout layoutFive, LinearLayout layoutSix, LinearLayout layoutSeven, LinearLayout layoutEight, LinearLayout layoutNine, LayoutCommonTitleBinding includedTitle) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.frameLayout = frameLayout;
        this.textOne = textOne;
        this.avatarView = avatarView;
        this.layoutOne = layoutOne;
        this.frameLayoutTwo = frameLayoutTwo;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.textTwelve = textTwelve;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.layoutEight = layoutEight;
        this.layoutNine = layoutNine;
        this.includedTitle = includedTitle;
    }

    public abstract void setViewModel(AboutViewModel viewModel);
}
