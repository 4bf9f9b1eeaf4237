/*
 * Holds two buttons, two CustomEditText inputs and a CustomToolbar of one form layout, and
 * inflates that layout through the data binding library. A concrete subclass maps the inflated
 * views into the final fields, and callers read them from the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.CustomToolbar;

public abstract class ToolbarFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final CustomEditText firstInput;
    @NonNull
    public final CustomEditText secondInput;
    @NonNull
    public final CustomToolbar toolbar;

    /**
     * The parameter order matches the field order; n is the observed field count forwarded to
     * ViewDataBinding.
     */
    public ToolbarFormBinding(final Object o, final View view, final int n, final MaterialButton firstButton, final MaterialButton secondButton, final CustomEditText firstInput, final CustomEditText secondInput, final CustomToolbar toolbar) {
        super(o, view, n);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ToolbarFormBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarFormBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // The literal is the layout resource id passed to inflateInternal together with parent,
        // attach flag and component.
        return ViewDataBinding.<ToolbarFormBinding>inflateInternal(layoutInflater, 2131558430, viewGroup, b, o);
    }
}
