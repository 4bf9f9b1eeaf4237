/*
 * Binding of layout/activity_identifier_code that looks up five views by id in the inflated tree
 * and exposes them as final fields, with no variables or expressions. The static inflate methods
 * inflate the layout and pass its view to the constructor. The constructor finds the views, tags
 * the root with this binding and marks it dirty. requestRebind then runs executeBindings, which
 * only clears the dirty flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of layout/activity_identifier_code: the referrer (identifier) code field, its guide and verify buttons, in a scroll view under a toolbar.
 */
public class ActivityIdentifierCodeBinding extends ViewDataBinding {

    /**
     * Nonzero while a binding pass is pending. It is -1 until the constructor's invalidateAll sets
     * it to 1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    @NonNull
    public final ir.mimelin.android.widget.CustomToolbar toolbar;
    @NonNull
    public final ir.mimelin.android.widget.CustomEditText edtVerify;
    @NonNull
    public final com.google.android.material.button.MaterialButton verifyButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton markupsButton;
    @NonNull
    public final android.widget.ScrollView scrollView;

    public ActivityIdentifierCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each lookup searches the root and its descendants, so these ids must exist in the
        // inflated layout for the fields to hold its views.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.edtVerify = root.findViewById(R.id.edt_verify);
        this.verifyButton = root.findViewById(R.id.verify_button);
        this.markupsButton = root.findViewById(R.id.markups_button);
        this.scrollView = root.findViewById(R.id.scroll_view);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_identifier_code without a parent. */
    @NonNull
    public static ActivityIdentifierCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater returns the layout's own top view, and that view becomes
        // the binding's root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIdentifierCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ActivityIdentifierCodeBinding(null, inflater.inflate(R.layout.activity_identifier_code, parent, attachToParent));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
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
            mDirtyFlags = 0;
        }
    }
}
