/*
 * Holds direct references to every view of a batch-scanning screen so callers can reach them
 * without findViewById, together with a slot for a BatchScanViewModel. The constructor hands the
 * binding component, root and observable-field count to ViewDataBinding, then copies each view it
 * is given into a final field. A concrete subclass must implement setViewModel to store the model
 * and trigger a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.lanletia.barcode.scanner.activity.batch.BatchScanViewModel;
import com.maning.mlkitscanner.scan.view.ScanResultPointView;
import com.maning.mlkitscanner.scan.view.ViewfinderView;
import com.phillipcalvin.iconbutton.IconButton;

public abstract class BatchScanBinding extends ViewDataBinding {
    public final IconButton iconButtonOne;
    public final Button buttonOne;
    public final IconButton iconButtonTwo;
    public final Button buttonTwo;
    public final IconButton iconButtonThree;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutFour;
    public final LinearLayout layoutFive;
    public final Button buttonThree;
    public final ConstraintLayout layoutSix;
    public final MaterialAutoCompleteTextView autoCompleteText;
    public final TextView textOne;
    public final ConstraintLayout layoutSeven;
    public final ImageView imageView;
    /**
     * CameraX view that displays the live camera preview.
     */
    public final PreviewView previewView;
    public final ScanResultPointView scanResultPoints;
    public final RecyclerView recyclerView;
    public final ConstraintLayout layoutEight;
    public final RelativeLayout relativeLayout;
    public final ConstraintLayout layoutNine;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    /**
     * Binding for the included common title layout. It keeps its own dirty state, so an
     * implementation has to execute it explicitly when the outer binding executes, as
     * TitleListBinding does with executeBindingsOn.
     */
    public final LayoutCommonTitleBinding includedTitle;
    public final ViewfinderView viewfinder;
    /**
     * Not final and not set by the constructor, so it stays null until a model is supplied. Code
     * that reads it has to handle null, as TitleListBinding.executeBindings does.
     */
    public BatchScanViewModel viewModel;

    /**
     * Arguments are matched to fields purely by position. Swapping two arguments of the same type,
     * such as two TextViews, would still compile but bind the wrong view.
     */
    public BatchScanBinding(Object bindingComponent, View root, int localFieldCount,
                               IconButton iconButtonOne, Button buttonOne, IconButton iconButtonTwo,
                               Button buttonTwo, IconButton iconButtonThree,
                               LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree,
                               LinearLayout layoutFour, LinearLayout layoutFive, Button buttonThree, ConstraintLayout layoutSix,
                               MaterialAutoCompleteTextView autoCompleteText, TextView textOne, ConstraintLayout layoutSeven,
                               ImageView imageView, PreviewView previewView, ScanResultPointView scanResultPoints,
                               RecyclerView recyclerView, ConstraintLayout layoutEight, RelativeLayout relativeLayout,
                               ConstraintLayout layoutNine, TextView textTwo, TextView textThree, TextView textFour,
                               TextView textFive, LayoutCommonTitleBinding includedTitle, ViewfinderView viewfinder) {
        // localFieldCount tells ViewDataBinding how many observable local fields, such as included
        // bindings, it must keep listeners for.
        super(bindingComponent, root, localFieldCount);
        this.iconButtonOne = iconButtonOne;
        this.buttonOne = buttonOne;
        this.iconButtonTwo = iconButtonTwo;
        this.buttonTwo = buttonTwo;
        this.iconButtonThree = iconButtonThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.buttonThree = buttonThree;
        this.layoutSix = layoutSix;
        this.autoCompleteText = autoCompleteText;
        this.textOne = textOne;
        this.layoutSeven = layoutSeven;
        this.imageView = imageView;
        this.previewView = previewView;
        this.scanResultPoints = scanResultPoints;
        this.recyclerView = recyclerView;
        this.layoutEight = layoutEight;
        this.relativeLayout = relativeLayout;
        this.layoutNine = layoutNine;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.includedTitle = includedTitle;
        this.viewfinder = viewfinder;
    }

    /**
     * An implementation is expected to store the model, mark the binding dirty and request a
     * rebind, so the new values reach the views on the next frame.
     */
    public abstract void setViewModel(BatchScanViewModel viewModel);
}
