/*
 * Builds the binding for the fragment_devlivery_option layout. The constructor looks each address
 * field and button up by id and hands them in order to DeliveryOptionsBinding. One dirty flag
 * records a pending rebind, and executeBindings does nothing but reset it, because no variable or
 * expression is bound.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_devlivery_option layout: looks its views up by id and shows its variables.
 */
public class FragmentDevliveryOptionBinding extends DeliveryOptionsBinding {
    /**
     * Starts nonzero; invalidateAll sets it to 1 and executeBindings sets it back to 0.
     */
    private long dirtyFlags = -1L;

    public FragmentDevliveryOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Arguments are positional, so their order must follow the DeliveryOptionsBinding
        // constructor. provinceButton and cityButton are typed only as View, and a missing id
        // passes null.
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) root.findViewById(R.id.llAdress),
                (android.view.View) root.findViewById(R.id.provinceButton),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.fieldProvince),
                (android.view.View) root.findViewById(R.id.cityButton),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.fieldCity),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.fieldPostalCode),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.fieldAddress),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.submitButton));
        setRootTag(root);
        // Marks the binding dirty and schedules the single rebind it needs.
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
            // False only once executeBindings has run and nothing has invalidated the binding
            // since.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every variable id, since the layout declares none.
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
