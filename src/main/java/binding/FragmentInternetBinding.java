/*
 * Binds the internet package screen's layout by view id only. The constructor maps the chip group,
 * the recycler and the horizontal scroll view into the base class. The dirty flag only tracks
 * whether a pass is pending, since no variables or observables exist.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import app.binding.ChipGroupListBinding;
import ir.mimelin.android.R;

/**
 * Binding of layout/fragment_internet, as DataBinderMapperImpl builds it: the internet package
 * list's views ({@link ChipGroupListBinding}: the category chips in their scroll row and the list)
 * mapped by id; nothing is bound by expression.
 */
public class FragmentInternetBinding extends ChipGroupListBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; the ids fill the slots after it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chipGroup, 1);
        sViewsWithIds.put(R.id.rvInquiry, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
    }

    private long mDirtyFlags = -1;

    public FragmentInternetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, the root at 0 plus the three ids; mapBindings walks the view tree and stores
        // each view whose id is in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentInternetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing observable is bound; the casts assume the layout uses
        // these view types for those ids.
        super(bindingComponent, root, 0,
                (ChipGroup) bindings[1],
                (RecyclerView) bindings[2],
                (HorizontalScrollView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 1 marks the one pending pass; executeBindings clears it, so
            // hasPendingBindings turns false after that pass runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No layout variables exist here, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
