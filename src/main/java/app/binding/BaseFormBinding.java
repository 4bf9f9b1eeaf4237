/*
 * Holds final references to the five views of the ID form with terms, so screen code reads them as
 * fields and never looks them up by id. A subclass finds the views and passes them to the
 * protected constructor once. Nothing here sets or changes them afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Views of the ID form with terms (layout activity_add_id): the input, two check boxes and the
 * submit button; TermsFormBinding maps them.
 */
public abstract class BaseFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final MaterialCheckBox firstCheckBox;
    @NonNull
    public final MaterialCheckBox secondCheckBox;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final FrameLayout container;

    /**
     * Hands the binding component, root and local field count to ViewDataBinding, then stores each
     * view. The fields are final, so a subclass must supply every view in this one call, and the
     * two check boxes share a type, so swapping them still compiles.
     */
    protected BaseFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton submitButton, MaterialCheckBox firstCheckBox,
            MaterialCheckBox secondCheckBox, EditText inputField, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.inputField = inputField;
        this.container = container;
    }
}
