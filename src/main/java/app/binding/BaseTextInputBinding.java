/*
 * Keeps final references to a submit button, a text input with its layout, and a title, all set
 * once by the protected constructor of a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the one-field car value form (layout fragment_car_value); ButtonTextInputBinding maps
 * them.
 */
public abstract class BaseTextInputBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView titleText;

    /**
     * Passes the first three arguments to ViewDataBinding and then stores the four views.
     * inputField and inputLayout are separate parameters, so the subclass must pass the edit text
     * first and the layout second.
     */
    protected BaseTextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton submitButton, TextInputEditText inputField, TextInputLayout inputLayout,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.titleText = titleText;
    }
}
