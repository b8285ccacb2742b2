/*
 * Typed view binding for the recyclerview_layout layout, holding its LinearLayoutCompat root, the
 * line_bottom container and the tvName text view. inflate builds the view unattached and then
 * calls bind, which looks up each child by id and stops at the first missing one.
 */
package com.telledor.actionsheets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.telledor.actionsheets.R;

public final class RecyclerviewLayoutBinding implements ViewBinding {
    public final LinearLayoutCompat lineBottom;
    private final LinearLayoutCompat rootView;
    public final AppCompatTextView tvName;

    private RecyclerviewLayoutBinding(LinearLayoutCompat rootView, LinearLayoutCompat lineBottom, AppCompatTextView tvName) {
        this.rootView = rootView;
        this.lineBottom = lineBottom;
        this.tvName = tvName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static RecyclerviewLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; the view is added to viewGroup only
     * when attachToParent is true, and a null viewGroup then fails at addView.
     */
    public static RecyclerviewLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.recyclerview_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static RecyclerviewLayoutBinding bind(View view) {
        // i tracks the current id so the thrown message names the missing view, e.g. tvName when
        // only line_bottom is found.
        int i = R.id.line_bottom;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) view.findViewById(i);
        if (linearLayoutCompat != null) {
            i = R.id.tvName;
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
            if (appCompatTextView != null) {
                return new RecyclerviewLayoutBinding((LinearLayoutCompat) view, linearLayoutCompat, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
