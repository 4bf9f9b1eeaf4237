/*
 * Builds the phone-entry step's binding from the inflated tree. A static table assigns five ids to
 * slots 1–5, and mapBindings fills them. The private constructor casts the slots to the logo
 * layout, phone field, terms text and two buttons for PreRegisterFormBinding. One dirty flag
 * records the pending pass, which only resets it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;

/**
 * Binding of fragment_pre_register (the phone-entry step): maps the layout's views by id; nothing is bound by expression.
 */
public class FragmentPreRegisterBinding extends PreRegisterFormBinding {

    /**
     * Shared by every instance; mapBindings uses it to place each found view in its slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; the ids fill the slots after it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutLogo, 1);
        sViewsWithIds.put(R.id.edtPhone, 2);
        sViewsWithIds.put(R.id.tvTerms, 3);
        sViewsWithIds.put(R.id.nextButton, 4);
        sViewsWithIds.put(R.id.resendButton, 5);
    }

    /**
     * -1 until invalidateAll in the constructor body sets it to 1.
     */
    private long mDirtyFlags = -1;

    public FragmentPreRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 6 is the root slot plus the five ids; an id the layout lacks leaves its slot
        // null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentPreRegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class and its slot number in the table, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (CustomEditText) bindings[2],
                (SpannableTextView) bindings[3],
                (MaterialButton) bindings[4],
                (MaterialButton) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // The binding tag set here is kept apart from the plain tag cleared just above.
        setRootTag(root);
        // Schedules the one pass this binding needs.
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
            // Checked by the library before it runs executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched with a local field count of 0, so no field change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the entire pass.
            mDirtyFlags = 0;
        }
    }
}
