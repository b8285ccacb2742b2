/*
 * Holds the views of a batch search screen (back button, search field, clear and mic icons, result
 * list and root layout) for a subclass that maps them. A concrete subclass accepts the view model
 * through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.activity.batch.BatchSearchViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;

public abstract class BatchSearchBinding extends ViewDataBinding {
    public final Button backButton;
    public final PluginEditText searchEdit;
    public final ImageView clearImage;
    public final ImageView micImage;
    public final RecyclerView resultList;
    public final ConstraintLayout rootLayout;
    /**
     * Not final and not set by this constructor; it stays null until a subclass's setViewModel
     * stores a value.
     */
    public BatchSearchViewModel mViewModel;

    public BatchSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button backButton, PluginEditText searchEdit, ImageView clearImage, ImageView micImage,
        RecyclerView resultList, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.searchEdit = searchEdit;
        this.clearImage = clearImage;
        this.micImage = micImage;
        this.resultList = resultList;
        this.rootLayout = rootLayout;
    }

    /**
     * Each concrete binding decides which dirty bits a new view model sets and how its values
     * reach the views.
     */
    public abstract void setViewModel(BatchSearchViewModel viewModel);
}
