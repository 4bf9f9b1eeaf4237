/*
 * Builds the policy holder step's binding. The constructor finds the five text fields and the
 * submit button by id and passes them to FragmentInsuranceUserInfoBindingBase, which keeps them as
 * public fields. A single dirty flag stands for the pending pass; executeBindings binds nothing
 * and only resets it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_insurance_user_info layout: looks its views up by id and shows its variables.
 */
public class FragmentInsuranceUserInfoBinding extends FragmentInsuranceUserInfoBindingBase {
    /**
     * Nonzero from creation; set to 1 by invalidateAll and to 0 by executeBindings.
     */
    private long dirtyFlags = -1L;

    public FragmentInsuranceUserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passed in the base constructor's parameter order; an id the layout lacks gives null.
        super(bindingComponent, root, 0,
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.firstNameField),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.lastNameField),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.nationalIdField),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.birthDateField),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.mobileField),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.submitButton));
        setRootTag(root);
        // Marks the binding dirty and schedules one rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run once since the last invalidation.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable exists, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, since there is nothing to bind.
            dirtyFlags = 0;
        }
    }
}
