/*
 * Holds the MotionLayout, logo image, toolbar and two frames of one layout as final fields. It has
 * no inflate helpers, so an instance only exists through a subclass that passes all five views to
 * the constructor in order.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.CustomToolbar;

public abstract class MotionToolbarBinding extends ViewDataBinding {
    @NonNull
    public final MotionLayout motionLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final FrameLayout firstFrame;
    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final FrameLayout secondFrame;

    /**
     * n is the number of observed local fields forwarded to ViewDataBinding; the view arguments
     * are stored in the same order as their fields.
     */
    public MotionToolbarBinding(final Object o, final View view, final int n, final MotionLayout motionLayout, final ImageView logoImage, final FrameLayout firstFrame, final CustomToolbar toolbar, final FrameLayout secondFrame) {
        super(o, view, n);
        this.motionLayout = motionLayout;
        this.logoImage = logoImage;
        this.firstFrame = firstFrame;
        this.toolbar = toolbar;
        this.secondFrame = secondFrame;
    }
}
