/*
 * Holds the insurance market layout's two views, the app bar container and the navigation host, as
 * final fields. A subclass constructor sets them once and also passes the root and the
 * observed-field count to ViewDataBinding.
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
 * The insurance market screen: the app bar above the wizard steps.
 */
public abstract class ActivityBimeBazaarBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout appBarContainer;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView bimeNavHost;

    /**
     * Subclasses such as ActivityBimeBazaarBinding call this after finding the two views
     * themselves.
     */
    protected ActivityBimeBazaarBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.FrameLayout appBarContainer, androidx.fragment.app.FragmentContainerView bimeNavHost) {
        super(bindingComponent, root, localFieldCount);
        this.appBarContainer = appBarContainer;
        this.bimeNavHost = bimeNavHost;
    }
}
