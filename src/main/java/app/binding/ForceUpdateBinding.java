/*
 * Declares the force-update screen's message and button for a subclass to supply. It inflates
 * activity_force_update through the library's default binding component, and getRoot narrows the
 * root to a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;

/**
 * Binding of activity_force_update: the update message and the button that opens the update link.
 */
public abstract class ForceUpdateBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final MaterialButton btn;

    /** Subclasses pass the views in this order; all must be non-null. */
    protected ForceUpdateBinding(
            final Object bindingComponent, final View root, final int localFieldCount,
            final TextView tvMessage,
            final MaterialButton btn) {
        super(bindingComponent, root, localFieldCount);
        this.tvMessage = tvMessage;
        this.btn = btn;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Throws a ClassCastException if the layout's root is not a LinearLayout.
        return (LinearLayout) super.getRoot();
    }

    @NonNull
    public static ForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForceUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The library picks the binding for this layout id, and this method returns it typed as
        // the abstract class.
        return ViewDataBinding.<ForceUpdateBinding>inflateInternal(inflater, R.layout.activity_force_update, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
