/*
 * Abstract base that keeps the ConstraintLayout root and its two FrameLayout containers as final
 * public fields. A subclass finds the views and passes them to the constructor, along with the
 * binding component and the field count.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a ConstraintLayout holding two frames; FrameContainerBinding maps them.
 */
public abstract class FrameContainerBindingBase extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout firstContainer;
    @NonNull
    public final FrameLayout secondContainer;

    protected FrameContainerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, FrameLayout firstContainer, FrameLayout secondContainer) {
        // The superclass must be set up first; the three views are then stored exactly as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
    }
}
