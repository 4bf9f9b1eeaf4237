/*
 * Exposes the views of layout/fragment_select_from_list, a wizard step that shows one chosen
 * value. The value and hint lines are TextInputEditTexts, while pickerField is a plain View, so
 * the tap target can be any view in the layout. The class only stores the five references passed
 * to its constructor, and inflate goes through DataBindingUtil.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * A one-value wizard step: its title, the picked value, a second hint line and continue. Tapping pickerField opens the picker.
 */
public abstract class SelectFromListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText valueField;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText secondaryField;
    @NonNull
    public final android.view.View pickerField;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnContinue;

    /**
     * valueField and secondaryField share a type, so their order in this parameter list decides
     * which field gets which view.
     */
    protected SelectFromListBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleText, com.google.android.material.textfield.TextInputEditText valueField, com.google.android.material.textfield.TextInputEditText secondaryField, android.view.View pickerField, com.google.android.material.button.MaterialButton btnContinue) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.valueField = valueField;
        this.secondaryField = secondaryField;
        this.pickerField = pickerField;
        this.btnContinue = btnContinue;
    }

    @NonNull
    public static SelectFromListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout params and the caller adds
        // the view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_select_from_list, parent, attachToParent);
    }
}
