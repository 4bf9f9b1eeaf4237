/*
 * Concrete binding for the terms form layout whose root is a ConstraintLayout, built on
 * BaseFormBinding. mapBindings fills six slots by view id, the array constructor passes the submit
 * button, two checkboxes, input text and form frame to the parent by position, then tags the root
 * and marks everything dirty. No variables are declared, so executeBindings only resets
 * pendingFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import ir.mimelin.android.R;

public class TermsFormBinding extends BaseFormBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        includedLayouts = null;
        viewIdIndex = new SparseIntArray();
        // Each id gets a fixed slot in the mapBindings array; the array constructor reads slots by
        // these numbers.
        TermsFormBinding.viewIdIndex.put(R.id.form_container, 1);
        TermsFormBinding.viewIdIndex.put(R.id.input_text, 2);
        TermsFormBinding.viewIdIndex.put(R.id.first_checkbox, 3);
        TermsFormBinding.viewIdIndex.put(R.id.second_checkbox, 4);
        TermsFormBinding.viewIdIndex.put(R.id.submit_button, 5);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Nonzero means a rebind is pending; accessed under the lock on this.
     */
    public long pendingFlags;

    public TermsFormBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: the root at 0 plus the five ids listed in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, TermsFormBinding.includedLayouts, TermsFormBinding.viewIdIndex));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1;
        }
        // The flag is set inside the lock and the rebind requested after leaving it.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int choice, final Object object, final int choice2) {
        // Returns false since no observable fields were registered; the field count passed up is
        // 0.
        return false;
    }

    @Override
    public boolean setVariable(final int choice, @Nullable final Object object) {
        // Accepts every variable id without storing a value.
        return true;
    }

    public TermsFormBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Passes slot 5 (submit_button), 3 and 4 (checkboxes), 2 (input_text) and 1
        // (form_container) in the order BaseFormBinding's constructor takes them.
        super(bindingComponent, root, 0, (MaterialButton) array[5], (MaterialCheckBox) array[3], (MaterialCheckBox) array[4], (EditText) array[2], (FrameLayout) array[1]);
        pendingFlags = -1;
        (rootLayout = (ConstraintLayout) array[0]).setTag((Object) null);
        setRootTag(root);
        // Replaces the -1 with 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings sets 0.
        invalidateAll();
    }
}
