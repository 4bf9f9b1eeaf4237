/*
 * Binds the filter layout by looking up seven views with findViewById on the root and handing them
 * to the superclass constructor in its parameter order. It accepts no variables, and
 * executeBindings only clears the dirty flag, so no view is written from here.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_bime_bazaar_filter layout: looks its views up by id and shows its variables.
 */
public class FragmentBimeBazaarFilterBinding extends databinding.ThirdPartyOfferFilterBinding {
    private long dirtyFlags = -1L;

    public FragmentBimeBazaarFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A missing id yields null, which the casts let through, so the superclass can receive
        // null views.
        super(bindingComponent, root, 0,
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.cancelButton),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.confirmButton),
                (android.widget.RadioGroup) root.findViewById(R.id.radioGroup),
                (com.google.android.material.slider.Slider) root.findViewById(R.id.slider),
                (android.widget.TextView) root.findViewById(R.id.minLabel),
                (android.widget.TextView) root.findViewById(R.id.maxLabel),
                (com.google.android.material.chip.ChipGroup) root.findViewById(R.id.chipGroup));
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, which only clears the flag.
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
        // Returns false for every id, so no variable can be set through this method.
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
