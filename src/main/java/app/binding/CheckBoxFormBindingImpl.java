/*
 * Binds fragment_car_accessories_value by looking up its three views with findViewById rather than
 * mapBindings. It then tags the root with this binding and invalidates it. The layout has no
 * variables or observed fields, so executeBindings only clears the single dirty bit.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_car_accessories_value layout: looks its views up by id and shows its variables.
 */
public class CheckBoxFormBindingImpl extends CheckBoxFormBinding {
    /**
     * -1 sets every bit, so pending bindings are reported until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public CheckBoxFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root must contain views with the ids textInputEditText, checkBox and button.
        // findViewById returns null for a missing id, and the field then holds null.
        super(bindingComponent, root, 0,
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.textInputEditText),
                (android.widget.CheckBox) root.findViewById(R.id.checkBox),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.button));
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
