/*
 * Binding of layout/activity_shop that keeps the root as a LinearLayout and finds the toolbar
 * container and the navigation host by id. inflate builds the view tree and passes its root to the
 * constructor. The constructor reads the views, tags the root with this binding and marks it
 * dirty. executeBindings only clears that flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ir.mimelin.android.R;

/**
 * The binding of layout/activity_shop: the toolbar container above the shop's navigation host.
 * Inflate it with the activity's inflater so the host fragment is created with the views.
 */
public class ActivityShopBinding extends ViewDataBinding {
    private long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout mToolbarContainer;
    @NonNull
    public final FragmentContainerView navHostFragment;

    public ActivityShopBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The cast needs the layout's top view to be a LinearLayout; any other type throws
        // ClassCastException here.
        this.rootLayout = (LinearLayout) root;
        this.mToolbarContainer = root.findViewById(R.id.m_toolbar_container);
        this.navHostFragment = root.findViewById(R.id.nav_host_fragment);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_shop; with attachToParent the root is added to parent. */
    @NonNull
    public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false still lets a non-null parent supply layout params. It also
        // keeps the returned view as the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_shop, parent, false);
        // The root is added only when attachToParent is set and a parent exists. attachToParent
        // with a null parent leaves the root detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ActivityShopBinding(null, root);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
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
            dirtyFlags = 0;
        }
    }
}
