/*
 * Exposes the fragment container and the frame of a host layout and inflates that layout without a
 * parent. The frame field and getAppBarContainer return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentHostBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Views arrive as container first, frame second; a subclass that passed them the other way
     * round would make getAppBarContainer return the container.
     */
    public FragmentHostBinding(final Object o, final View view, final int n, final FragmentContainerView fragmentContainer, final FrameLayout frameLayout) {
        super(o, view, n);
        this.fragmentContainer = fragmentContainer;
        this.frameLayout = frameLayout;
    }

    /** The frame the host screen puts its app bar in. */
    @NonNull
    public FrameLayout getAppBarContainer() {
        return frameLayout;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHostBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // The literal is the layout resource id handed to inflateInternal; the null parent and
        // false flag keep the root detached.
        return ViewDataBinding.<FragmentHostBinding>inflateInternal(layoutInflater, 2131558444, (ViewGroup) null, false, o);
    }
}
