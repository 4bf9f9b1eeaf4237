/*
 * Holds a single CustomToolbar reference for a layout that is inflated without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.CustomToolbar;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {
    @NonNull
    public final CustomToolbar toolbar;

    /**
     * Forwards _localFieldCount to ViewDataBinding and stores the toolbar.
     */
    public ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the root view
        // itself, and layout params that depend on a parent are not applied at inflation.
        return (ToolbarLayoutBinding) ViewDataBinding.inflateInternal(inflater, 2131558432, null, false, component);
    }
}
