/*
 * Binds the car services host layout and exposes its toolbar container plus a root typed as
 * FrameLayout. inflate inflates the layout without attaching it, adds the view to the parent
 * itself when asked, and wraps it with the default binding component. The constructor finds the
 * container, tags the root and schedules a rebind, which only clears the dirty flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of the car services host (layout/activity_car_services): a frame holding the toolbar
 * container above the services' navigation host.
 */
public class ActivityCarServicesBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout toolbarContainer;

    private long mDirtyFlags = -1;

    public ActivityCarServicesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // The cast relies on the layout's root being a FrameLayout; any other root type throws
        // ClassCastException here.
        return (FrameLayout) super.getRoot();
    }

    @NonNull
    public static ActivityCarServicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with attach set to false and then calling addView means the binding always
        // wraps the layout's own root, not the parent. The parent still supplies the layout
        // params.
        View view = inflater.inflate(R.layout.activity_car_services, root, false);
        if (root != null && attachToRoot) {
            root.addView(view);
        }
        // Uses the app-wide default component from DataBindingUtil, unlike the bindings here that
        // are constructed with null.
        return new ActivityCarServicesBinding(DataBindingUtil.getDefaultComponent(), view);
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
