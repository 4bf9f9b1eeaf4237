/*
 * Binds the identity verification host layout and exposes only its toolbar. The static inflate
 * methods inflate layout/activity_authorize and wrap the result in this binding. The constructor
 * finds the toolbar, tags the root and marks a rebind as pending. With no variables, that rebind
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
 * Binding of layout/activity_authorize: the identity verification host (toolbar over the navigation host).
 */
public class ActivityAuthorizeBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;

    @NonNull
    public final ir.mimelin.android.widget.CustomToolbar toolbar;

    public ActivityAuthorizeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The toolbar is looked up once, at construction, and callers read this field rather than
        // searching again.
        this.toolbar = root.findViewById(R.id.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_authorize without a parent. */
    @NonNull
    public static ActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout root's layout params are not resolved against any parent,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The component is passed as null, so this binding gets no DataBindingComponent.
        return new ActivityAuthorizeBinding(null, inflater.inflate(R.layout.activity_authorize, parent, attachToParent));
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
