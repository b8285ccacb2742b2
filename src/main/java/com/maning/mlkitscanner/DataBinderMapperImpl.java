/*
 * Maps the one data-bound layout in this package to its binding class for the data binding
 * framework. A static table turns a layout resource id into an internal index. getDataBinder
 * checks the inflated view's tag against the expected string before building a
 * MnScanDialogToastBinding, and getLayoutId does the reverse lookup from tag to layout id. The
 * base adapters mapper is listed as a dependency.
 */
package com.maning.mlkitscanner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.MnScanDialogToastBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to an internal index; a key that was never put reads back as 0,
     * which both getDataBinder overloads treat as an unknown layout.
     */
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R$layout.mn_scan_dialog_toast, 1);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int mappedId = layoutIds.get(i);
        // An unregistered layout yields null rather than an exception; any id other than
        // mn_scan_dialog_toast reads 0 here.
        if (mappedId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (mappedId) {
            case 1:
                // The tag must match exactly; a view passed with this layout id but carrying any
                // other tag gets an IllegalArgumentException.
                if ("layout/mn_scan_dialog_toast_0".equals(tag)) {
                    return new MnScanDialogToastBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for mn_scan_dialog_toast is invalid. Received: " + tag);
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // Returns null for a null or empty array, an unmapped layout, or a first view that has a
        // tag; only an untagged first view reaches the throw.
        if (viewArr == null || viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException(new StringBuilder().insert(0, "view must have a tag").toString());
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        if ("layout/mn_scan_dialog_toast_0".equals(str)) {
            return R$layout.mn_scan_dialog_toast;
        }
        // Any tag not in this mapper gives 0.
        return 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        return i == 0 ? "_all" : null;
    }
}
