/*
 * Exposes the full-screen video layout's play icon, toolbar, progress bar, root frame and
 * VideoView as final fields that a subclass constructor sets once. It inflates
 * activity_full_screen_video with the default binding component, and getRoot narrows the root to
 * FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomToolbar;

/**
 * Binding of activity_full_screen_video (VideoPlayerBinding is its implementation); Kotlin callers name it ActivityFullScreenVideoBinding.
 */
public abstract class VideoPlayerBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final CustomToolbar toolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final VideoView videoView;

    /** Subclasses pass the views in this order; all must be non-null. */
    protected VideoPlayerBindingBase(
            final Object bindingComponent, final View root, final int localFieldCount,
            final ImageView ivPlay,
            final CustomToolbar toolbar,
            final ProgressBar progressBar,
            final FrameLayout rootLayout,
            final VideoView videoView) {
        super(bindingComponent, root, localFieldCount);
        this.ivPlay = ivPlay;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.videoView = videoView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        // The cast assumes the top view of activity_full_screen_video is a FrameLayout and
        // otherwise throws ClassCastException. rootLayout is a separate field and is not read
        // here.
        return (FrameLayout) super.getRoot();
    }

    @NonNull
    public static VideoPlayerBindingBase inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attach, the root is created detached and without parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflateInternal inflates the layout and binds it with DataBindingUtil's default
        // component, returning the binding registered for that layout as this type.
        return ViewDataBinding.<VideoPlayerBindingBase>inflateInternal(inflater, R.layout.activity_full_screen_video, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
