/*
 * Builds the had-insurance page's binding by finding its title, radio group and next button by id
 * and passing them to its superclass. The superclass has the same simple name in another package,
 * so it is written with its full name. A single dirty flag marks the pending pass, and
 * executeBindings only clears it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_had_insurance layout: looks its views up by id and shows its variables.
 */
public class FragmentHadInsuranceBinding extends databinding.FragmentHadInsuranceBinding {
    /**
     * Nonzero until the first executeBindings; invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public FragmentHadInsuranceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passed in the superclass constructor's order; findViewById yields null for an id the
        // layout lacks.
        super(bindingComponent, root, 0,
                (android.widget.TextView) root.findViewById(R.id.titleView),
                (android.widget.RadioGroup) root.findViewById(R.id.radioGroup),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.nextButton));
        setRootTag(root);
        // Asks for a rebind, so the flag is cleared on the next frame.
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
            // True from construction until executeBindings has run.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every id, since the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass binds nothing; resetting the flag is all it does.
            dirtyFlags = 0;
        }
    }
}
