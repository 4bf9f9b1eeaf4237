/*
 * Declares the three views of the empty-state layout as public final fields, which a subclass
 * constructor fills. It also offers static inflate and bind methods that go through the library's
 * default binding component. EmptyStateViewBinding is a subclass that supplies the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of the empty-state view: a logo over a description and a secondary line.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final AppCompatTextView subDescriptionText;

    /**
     * The views are stored in the order given. A subclass that swaps the two text views still
     * compiles but binds them the wrong way round.
     */
    protected EmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView logoImage, AppCompatTextView descriptionText, AppCompatTextView subDescriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.descriptionText = descriptionText;
        this.subDescriptionText = subDescriptionText;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<EmptyStateBinding>inflateInternal(inflater, R.layout.empty_state_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form, with no parent and no attaching.
        return ViewDataBinding.<EmptyStateBinding>inflateInternal(inflater, R.layout.empty_state_view, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View view) {
        // The cast assumes the binding the library finds for this view belongs to
        // empty_state_view.
        return (EmptyStateBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.empty_state_view);
    }
}
