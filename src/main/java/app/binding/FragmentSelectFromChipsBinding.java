/*
 * Binds the fragment_select_from_chips layout: the constructor looks up the button, chip group,
 * chip text and label by id and hands them to ChipGroupBinding, then tags the root and marks the
 * binding dirty. No variables are accepted, so the rebind it requests only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_select_from_chips layout: looks its views up by id and shows its variables.
 */
public class FragmentSelectFromChipsBinding extends ChipGroupBinding {
    /**
     * Starts at -1, but the constructor's invalidateAll overwrites it with 1; 0 means nothing is
     * pending.
     */
    private long dirtyFlags = -1L;

    public FragmentSelectFromChipsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.button),
                (com.google.android.material.chip.ChipGroup) root.findViewById(R.id.chipGroup),
                (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.chipText),
                (android.widget.TextView) root.findViewById(R.id.label));
        setRootTag(root);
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so this binding takes no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
