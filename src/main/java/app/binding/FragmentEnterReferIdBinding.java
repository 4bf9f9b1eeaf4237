/*
 * Builds the refer-id step's binding from the inflated tree. A static table maps three ids to
 * slots 1–3, and mapBindings fills those slots. The private constructor casts them to the edit
 * text and the next and skip buttons for FragmentAuthReferIdBinding. A single dirty flag stands
 * for the pending pass, and executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import binding.FragmentAuthReferIdBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;

/**
 * Binding of fragment_enter_refer_id (the refer-id step): maps the layout's views by id; nothing is bound by expression.
 */
public class FragmentEnterReferIdBinding extends FragmentAuthReferIdBinding {

    /**
     * Static and shared by every instance; mapBindings reads it to decide each found view's slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; the ids fill the slots after it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edtReferId, 1);
        sViewsWithIds.put(R.id.btnNext, 2);
        sViewsWithIds.put(R.id.btnSkip, 3);
    }

    /**
     * -1 until invalidateAll in the constructor body sets it to 1.
     */
    private long mDirtyFlags = -1;

    public FragmentEnterReferIdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 4 is the root slot plus the three ids; an id the layout lacks leaves null in
        // its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentEnterReferIdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0,
                (CustomEditText) bindings[1],
                (MaterialButton) bindings[2],
                (MaterialButton) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Clearing the root's plain tag above does not undo this, because the binding tag is kept
        // apart from it.
        setRootTag(root);
        // Schedules the first and only pass.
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
            // The library consults this before running executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched (local field count 0), so no field change can ever matter.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset under the same lock the other methods use, so hasPendingBindings never sees a
            // half-updated flag.
            mDirtyFlags = 0;
        }
    }
}
