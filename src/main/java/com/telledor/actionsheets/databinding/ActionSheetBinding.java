/*
 * Typed view binding for the action_sheet layout: it finds the layout's seven child views once and
 * keeps them in final fields, so callers skip repeated lookups. Callers either use an inflate
 * overload, which inflates and then calls bind, or call bind directly on an already inflated view.
 * bind fails fast with a NullPointerException naming the first child id it cannot find, and it
 * casts the given view itself to LinearLayoutCompat as the root.
 */
package com.telledor.actionsheets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telledor.actionsheets.R;

public final class ActionSheetBinding implements ViewBinding {
    public final LinearLayoutCompat lineBottom;
    public final LinearLayoutCompat lineCancel;
    public final LinearLayoutCompat lineContent;
    public final LinearLayoutCompat lineTitle;
    /**
     * Root of the inflated layout; kept private and exposed only through getRoot.
     */
    private final LinearLayoutCompat rootView;
    public final RecyclerView myRecyclerview;
    public final AppCompatTextView tvCancelAction;
    public final AppCompatTextView tvTitle;

    private ActionSheetBinding(LinearLayoutCompat rootView, LinearLayoutCompat lineBottom, LinearLayoutCompat lineCancel, LinearLayoutCompat lineContent, LinearLayoutCompat lineTitle, RecyclerView myRecyclerview, AppCompatTextView tvCancelAction, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.lineBottom = lineBottom;
        this.lineCancel = lineCancel;
        this.lineContent = lineContent;
        this.lineTitle = lineTitle;
        this.myRecyclerview = myRecyclerview;
        this.tvCancelAction = tvCancelAction;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so the root element's layout params are not resolved against any
     * container.
     */
    public static ActionSheetBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActionSheetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view by hand afterwards, so the
        // returned view is the layout root rather than the parent; attachToParent true with a null
        // viewGroup throws NullPointerException at addView.
        View inflate = layoutInflater.inflate(R.layout.action_sheet, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActionSheetBinding bind(View view) {
        // i always holds the id of the lookup in progress, so when the chain breaks the exception
        // can name it; e.g. if line_cancel is missing, i is R.id.line_cancel and the message ends
        // with that resource name.
        int i = R.id.line_bottom;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) view.findViewById(i);
        if (linearLayoutCompat != null) {
            i = R.id.line_cancel;
            LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) view.findViewById(i);
            if (linearLayoutCompat2 != null) {
                i = R.id.line_content;
                LinearLayoutCompat linearLayoutCompat3 = (LinearLayoutCompat) view.findViewById(i);
                if (linearLayoutCompat3 != null) {
                    i = R.id.line_title;
                    LinearLayoutCompat linearLayoutCompat4 = (LinearLayoutCompat) view.findViewById(i);
                    if (linearLayoutCompat4 != null) {
                        i = R.id.myRecyclerview;
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
                        if (recyclerView != null) {
                            i = R.id.tvCancelAction;
                            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
                            if (appCompatTextView != null) {
                                i = R.id.tvTitle;
                                AppCompatTextView appCompatTextView2 = (AppCompatTextView) view.findViewById(i);
                                if (appCompatTextView2 != null) {
                                    // The passed view is cast to LinearLayoutCompat, so binding a
                                    // view whose root is another type throws ClassCastException.
                                    return new ActionSheetBinding((LinearLayoutCompat) view, linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3, linearLayoutCompat4, recyclerView, appCompatTextView, appCompatTextView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
