/*
 * Wraps the Sheba picker dialog's layout as a RecyclerListBinding. mapBindings collects the root
 * and the list into a two-slot array, the list goes to the superclass, and the root keeps this
 * binding as its tag. Beyond that, it only tracks a dirty flag, because there are no variables to
 * bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import ir.mimelin.android.R;

/**
 * Binding of layout/dialog_select_sheba, as DataBinderMapperImpl builds it: the list of the Sheba
 * picker ([RecyclerListBinding], which ShebaInputView inflates by the layout's id).
 */
public class DialogSelectShebaBinding extends RecyclerListBinding {

    /**
     * Maps the list's view id to slot 1 of the array that mapBindings fills.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.recycler_view, 1);
    }

    private long mDirtyFlags = -1;

    public DialogSelectShebaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the array size: one slot for the root and one for the list in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private DialogSelectShebaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast assumes the view with id recycler_view is a RecyclerView. Otherwise
        // construction throws a ClassCastException.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
