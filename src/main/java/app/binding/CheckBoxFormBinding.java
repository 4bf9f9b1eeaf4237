/*
 * Exposes a text input, a check box and a button as final fields, and a static inflate for layout
 * fragment_car_accessories_value. Screen code reads the entered value and the check box state
 * through these fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * A value input with a check box that stands for "none", and continue.
 */
public abstract class CheckBoxFormBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText textInputEditText;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final com.google.android.material.button.MaterialButton button;

    /**
     * Stores the three views after ViewDataBinding's setup.
     */
    protected CheckBoxFormBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textfield.TextInputEditText textInputEditText, android.widget.CheckBox checkBox, com.google.android.material.button.MaterialButton button) {
        super(bindingComponent, root, localFieldCount);
        this.textInputEditText = textInputEditText;
        this.checkBox = checkBox;
        this.button = button;
    }

    @NonNull
    public static CheckBoxFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Lets the data binding mapper choose the concrete class registered for this layout and
        // returns it as this type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_car_accessories_value, parent, attachToParent);
    }
}
