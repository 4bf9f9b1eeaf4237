/*
 * Declares the policy holder form's views as public final fields, which the constructor fills once
 * with views a concrete subclass has already found. getRoot narrows the root view to
 * NestedScrollView. inflate builds the binding through DataBindingUtil, so the class actually
 * created is the one registered for the layout.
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
 * The policy holder step: name, national id, birth date and mobile.
 */
public abstract class FragmentInsuranceUserInfoBindingBase extends ViewDataBinding {
    /**
     * Each field is set only by the constructor and never reassigned, so screens can read it
     * without checks after construction.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText firstNameField;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText lastNameField;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText nationalIdField;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText birthDateField;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText mobileField;
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;

    /**
     * bindingComponent is typed Object, so a subclass can pass its DataBindingComponent or null.
     * localFieldCount sets how many observables the library can watch.
     */
    protected FragmentInsuranceUserInfoBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.textfield.TextInputEditText firstNameField, com.google.android.material.textfield.TextInputEditText lastNameField, com.google.android.material.textfield.TextInputEditText nationalIdField, com.google.android.material.textfield.TextInputEditText birthDateField, com.google.android.material.textfield.TextInputEditText mobileField, com.google.android.material.button.MaterialButton submitButton) {
        // Must come first: the superclass records the root before any field is set.
        super(bindingComponent, root, localFieldCount);
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.nationalIdField = nationalIdField;
        this.birthDateField = birthDateField;
        this.mobileField = mobileField;
        this.submitButton = submitButton;
    }

    @NonNull
    @Override
    public androidx.core.widget.NestedScrollView getRoot() {
        // An unchecked cast, so a layout whose root is not a NestedScrollView throws
        // ClassCastException on the first call.
        return (androidx.core.widget.NestedScrollView) super.getRoot();
    }

    @NonNull
    public static FragmentInsuranceUserInfoBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil asks the binder mapper which class to build for this layout. The result
        // is cast to the declared return type, so the registered class must extend this one.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_insurance_user_info, parent, attachToParent);
    }
}
