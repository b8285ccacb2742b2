/*
 * Holds the views of a recycle bin screen, including its labels, list, footer and included title
 * binding, for a concrete subclass that maps them. The subclass receives the view model through
 * setViewModel and pushes its values into the title.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.activity.recycle.RecycleBinViewModel;

public abstract class RecycleBinBinding extends ViewDataBinding {
    public final LinearLayout emptyLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;
    public final TextView noteText;
    public final RecyclerView recyclerView;
    public final LinearLayout footerLayout;
    public final TextView typeText;
    public final TextView valueText;
    public final TextView createTimeText;
    public final TextView noteTwoText;
    /**
     * The included common title binding; RecycleBinBindingImpl sends the view model's flags and
     * labels to it.
     */
    public final app.databinding.LayoutCommonTitleBinding titleInclude;
    /**
     * Not final; it stays null until setViewModel in a subclass stores a view model.
     */
    public RecycleBinViewModel mViewModel;

    /**
     * Stores each view passed in by the subclass; which layout slot fills which field is decided
     * by the subclass's argument order.
     */
    public RecycleBinBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout emptyLayout, TextView titleText, TextView subtitleText, TextView countText,
        TextView noteText, RecyclerView recyclerView, LinearLayout footerLayout,
        TextView typeText, TextView valueText, TextView createTimeText, TextView noteTwoText,
        app.databinding.LayoutCommonTitleBinding titleInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.noteText = noteText;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.typeText = typeText;
        this.valueText = valueText;
        this.createTimeText = createTimeText;
        this.noteTwoText = noteTwoText;
        this.titleInclude = titleInclude;
    }

    /**
     * RecycleBinBindingImpl sets dirty bit 0x2 here, which triggers a full refresh of the title.
     */
    public abstract void setViewModel(RecycleBinViewModel viewModel);
}
