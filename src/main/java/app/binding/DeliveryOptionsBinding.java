/*
 * Exposes the views of a delivery form: province and city pickers with their text fields, a postal
 * code field, an address field and a submit button. It also offers a static inflate for
 * fragment_devlivery_option. getRoot narrows the root to NestedScrollView, so callers can scroll
 * the form without casting.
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
 * Where the policy is delivered: province and city pickers, postal code, address and submit.
 */
public abstract class DeliveryOptionsBinding extends ViewDataBinding {
    /**
     * A linear layout holding address views. Screen code can reach it through this field.
     */
    @NonNull
    public final android.widget.LinearLayout llAdress;
    /**
     * Typed as plain View, like cityButton. Screen code attaches a click listener here, and
     * fieldProvince shows the chosen value.
     */
    @NonNull
    public final android.view.View provinceButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText fieldProvince;
    @NonNull
    public final android.view.View cityButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText fieldCity;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText fieldPostalCode;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText fieldAddress;
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;

    /**
     * Stores the eight views after ViewDataBinding's setup. The four TextInputEditText fields
     * share a type, so their order must match the layout.
     */
    protected DeliveryOptionsBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout llAdress, android.view.View provinceButton, com.google.android.material.textfield.TextInputEditText fieldProvince, android.view.View cityButton, com.google.android.material.textfield.TextInputEditText fieldCity, com.google.android.material.textfield.TextInputEditText fieldPostalCode, com.google.android.material.textfield.TextInputEditText fieldAddress, com.google.android.material.button.MaterialButton submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.llAdress = llAdress;
        this.provinceButton = provinceButton;
        this.fieldProvince = fieldProvince;
        this.cityButton = cityButton;
        this.fieldCity = fieldCity;
        this.fieldPostalCode = fieldPostalCode;
        this.fieldAddress = fieldAddress;
        this.submitButton = submitButton;
    }

    @NonNull
    @Override
    public androidx.core.widget.NestedScrollView getRoot() {
        // The cast fails with ClassCastException unless the root of the bound layout is a
        // NestedScrollView.
        return (androidx.core.widget.NestedScrollView) super.getRoot();
    }

    @NonNull
    public static DeliveryOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Lets the data binding mapper choose the concrete binding for fragment_devlivery_option
        // and returns it as this type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_devlivery_option, parent, attachToParent);
    }
}
