/*
 * Keeps the batch home screen's views in step with a BatchHomeViewModel by tracking pending work
 * as bits in dirtyFlags. setViewModel, invalidateAll and the onChange handlers only set bits and
 * request a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * just the view-model values whose bits are set, and pushes them into the views and the included
 * title binding. The six LiveData or child-binding slots that onFieldChange dispatches on match
 * the indices passed to updateLiveDataRegistration in executeBindings.
 */
package app.databinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanletia.barcode.scanner.R;
import com.lanletia.barcode.scanner.bean.FileBean;
import com.lanletia.barcode.scanner.fragment.batch.BatchHomeViewModel;
import com.lanletia.barcode.scanner.view.PluginEditText;
import com.phillipcalvin.iconbutton.IconButton;

import java.util.List;


/**
 * Bits in dirtyFlags: 1 title binding, 2 file list, 4 edit label, 8 title, 16 select-all, 32 edit
 * mode, 64 view model, 128 full invalidation.
 */
public class BatchHomeBinding2 extends BatchHomeBinding {
    /**
     * Slot 0 (the root) contains the included title layout, which is placed in slot 4 of the
     * bindings array.
     */
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view IDs to their slots in the bindings array; the views in slots 1 to 3 have no entry
     * here.
     */
    public static final SparseIntArray viewIds;
    public final ConstraintLayout rootLayout1;

    /**
     * Starts with every bit set so the object counts as pending before the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(15);
        includes.setIncludes(0, new String[]{"layout_common_title"}, new int[]{4}, new int[]{R.layout.layout_common_title});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.searchBar, 5);
        viewIds.put(R.id.emptyText, 6);
        viewIds.put(R.id.filterText, 7);
        viewIds.put(R.id.shareButton, 8);
        viewIds.put(R.id.clearAction, 9);
        viewIds.put(R.id.doneAction, 10);
        viewIds.put(R.id.deleteAction, 11);
        viewIds.put(R.id.bottomBar, 12);
        viewIds.put(R.id.createButton, 13);
        viewIds.put(R.id.gotoYumaButton, 14);
    }

    public BatchHomeBinding2(DataBindingComponent comp, View host) {
        // mapBindings walks the view tree into a 15-slot array, and the second constructor casts
        // each slot to its view type.
        this(comp, host, ViewDataBinding.mapBindings(comp, host, 15, includes, viewIds));
    }

    public BatchHomeBinding2(DataBindingComponent comp, View host, Object[] data) {
        super(comp, host, 6,
                (ConstraintLayout) data[2],
                (Button) data[13], (Button) data[14],
                (IconButton) data[9], (ConstraintLayout) data[11],
                (ImageView) data[3], (PluginEditText) data[6],
                (RecyclerView) data[10], (ImageView) data[7],
                (ConstraintLayout) data[5], (ConstraintLayout) data[1],
                (TextView) data[12], (TextView) data[8],
                (LayoutCommonTitleBinding) data[4]);
        // Clears the tags the binding layer leaves on bound views, so that a later inflation does
        // not mistake them for unbound views.
        rootLayout.setTag(null);
        searchIcon.setTag(null);
        this.rootLayout1 = (ConstraintLayout) data[0];
        rootLayout1.setTag(null);
        toolbarLayout.setTag(null);
        // Registers the included title binding as a child of this binding.
        setContainedBinding(commonTitle);
        setRootTag(host);
        // Marks everything dirty and schedules the first executeBindings, so views reflect the
        // view model once one is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
        }
        // Pending work in the included title layout also counts, because executeBindings ends by
        // running that child's bindings.
        if (commonTitle.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is the invalidation bit, and every mask in executeBindings includes it, so the
            // next pass refreshes every view.
            dirtyFlags = 128L;
        }
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by ID; the view model can only be set through setViewModel.
        return false;
    }

    @Override
    public boolean onFieldChange(int index, Object data, int type) {
        // Each index is the slot number used when the matching LiveData was registered, so the
        // handler knows which bit to set.
        switch (index) {
            case 0:
                return onChangeTitleLayout((LayoutCommonTitleBinding) data, type);
            case 1:
                return onChangeFileList((MutableLiveData<List<FileBean>>) data, type);
            case 2:
                return onChangeFirstText((MutableLiveData<String>) data, type);
            case 3:
                return onChangeSecondText((MutableLiveData<String>) data, type);
            case 4:
                return onChangeLoadingFlag((MutableLiveData<Boolean>) data, type);
            case 5:
                return onChangeSelectModeFlag((MutableLiveData<Boolean>) data, type);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        commonTitle.setLifecycleOwner(owner);
    }

    @Override
    public void setViewModel(BatchHomeViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // Bit 64 lies in the 192, 194, 196, 200, 208 and 224 masks, so a new view model
            // re-reads and re-registers every value.
            dirtyFlags |= 64L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public final boolean onChangeTitleLayout(LayoutCommonTitleBinding binder, int type) {
        // Only change type 0 marks the binding dirty; any other type is ignored and reported as
        // not handled.
        if (type != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    public final boolean onChangeFileList(MutableLiveData<List<FileBean>> liveData, int type) {
        if (type != 0) return false;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    public final boolean onChangeSelectModeFlag(MutableLiveData<Boolean> liveData, int type) {
        if (type != 0) return false;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        return true;
    }

    public final boolean onChangeLoadingFlag(MutableLiveData<Boolean> liveData, int type) {
        if (type != 0) return false;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        return true;
    }

    public final boolean onChangeFirstText(MutableLiveData<String> liveData, int type) {
        if (type != 0) return false;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    public final boolean onChangeSecondText(MutableLiveData<String> liveData, int type) {
        if (type != 0) return false;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        // Locals keep their defaults (GONE, null, false, 0) when their mask is not hit, but a view
        // is only written when the same mask is set.
        long flags = 0L;
        BatchHomeViewModel vm;
        int selectVisibility = View.GONE;
        Drawable drawable = null;
        boolean isSortable = false;
        int filterVisibility = View.GONE;
        boolean isSelectMode = false;
        int iconId = 0;
        boolean notSelectMode = true;
        String title = null;
        boolean allSelected = false;
        String emptyText = null;
        synchronized (this) {
            // Takes a snapshot and clears the field under the lock, so a change marked while this
            // pass runs stays set for the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        vm = viewModel;
        // 254 covers every bit except 1. A change only inside the title binding skips all reads
        // and only re-runs that child.
        if ((flags & 254L) != 0) {
            // 192 is 64 or 128, so the plain, non-LiveData getters are re-read only after a new
            // view model or a full invalidation.
            if ((flags & 192L) != 0) {
                if (vm != null) {
                    isSortable = vm.getSortable();
                    isSelectMode = vm.getSelectMode();
                    allSelected = vm.getAllSelected();
                    iconId = vm.getIconResId();
                }
            }
            // Worked example: if only the file list changed, flags is 2. Then 2 & 254 is nonzero
            // and 2 & 194 is nonzero, but 2 & 192 is 0, so the list is re-read while the plain
            // getters are not.
            if ((flags & 194L) != 0) {
                LiveData<List<FileBean>> list = vm != null ? vm.getFileListData() : null;
                // Re-registering keeps slot 1 observing whichever LiveData the current view model
                // returns, or stops observing it when that is null.
                updateLiveDataRegistration(1, list);
                List<FileBean> l = list != null ? list.getValue() : null;
                int size = l != null ? l.size() : 0;
                boolean hasData = size > 0;
                if ((flags & 194L) != 0) {
                    flags |= hasData ? 0x800L : 0x400L;
                }
                filterVisibility = hasData ? View.VISIBLE : View.GONE;
            }
            if ((flags & 196L) != 0) {
                LiveData<String> edit = vm != null ? vm.getEditLabel() : null;
                updateLiveDataRegistration(2, edit);
                emptyText = edit != null ? edit.getValue() : null;
            }
            if ((flags & 200L) != 0) {
                LiveData<String> titleLive = vm != null ? vm.getTitle() : null;
                updateLiveDataRegistration(3, titleLive);
                title = titleLive != null ? titleLive.getValue() : null;
            }
            if ((flags & 208L) != 0) {
                LiveData<Boolean> all = vm != null ? vm.isSelectAll() : null;
                updateLiveDataRegistration(4, all);
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value shows the unselected checkbox.
                boolean flag = ViewDataBinding.safeUnbox(all != null ? all.getValue() : null);
                if ((flags & 208L) != 0) {
                    flags |= flag ? 512L : 256L;
                }
                drawable = AppCompatResources.getDrawable(searchIcon.getContext(),
                        flag ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_unselected);
            }
            if ((flags & 224L) != 0) {
                LiveData<Boolean> mode = vm != null ? vm.isEditMode() : null;
                updateLiveDataRegistration(5, mode);
                boolean selectFlag = ViewDataBinding.safeUnbox(mode != null ? mode.getValue() : null);
                if ((flags & 224L) != 0) {
                    flags |= selectFlag ? 8192L : 4096L;
                }
                // The title badge is shown only when edit mode is off, while the view behind
                // rootLayout is visible only when it is on.
                notSelectMode = !selectFlag;
                selectVisibility = selectFlag ? View.VISIBLE : View.GONE;
            }
        }
        if ((flags & 224L) != 0) {
            rootLayout.setVisibility(selectVisibility);
            commonTitle.setShowBadge(notSelectMode);
        }
        if ((flags & 208L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(searchIcon, drawable);
        }
        if ((flags & 194L) != 0) {
            toolbarLayout.setVisibility(filterVisibility);
        }
        if ((flags & 192L) != 0) {
            commonTitle.setShowBackButton(isSelectMode);
            commonTitle.setShowClose(allSelected);
            commonTitle.setShowMore(isSortable);
            commonTitle.setCount(iconId);
        }
        if ((flags & 196L) != 0) {
            // The edit-label text is passed to setTitle, and the title LiveData's text goes to
            // setHint below.
            commonTitle.setTitle(emptyText);
        }
        if ((flags & 200L) != 0) {
            commonTitle.setHint(title);
        }
        // Runs the child title binding right away, so the values set on it above reach its views
        // within this same pass.
        ViewDataBinding.executeBindingsOn(commonTitle);
    }
}
