/*
 * Holds typed references to two buttons, an input field and a Lottie animation from one inflated
 * layout, so callers reach these views without looking them up by id. The static inflate path
 * picks the default binding component and hands the layout's resource id to the data binding
 * runtime. The runtime builds the concrete subclass, which fills these final fields through the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;

public abstract class AnimatedFormBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final CustomEditText inputField;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    /**
     * Only stores the views it receives. The subclass passes them in already cast from the array
     * that was filled while walking the view tree.
     */
    public AnimatedFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton primaryButton, MaterialButton secondaryButton,
            CustomEditText inputField, LottieAnimationView loadingAnimation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.inputField = inputField;
        this.loadingAnimation = loadingAnimation;
    }

    @NonNull
    public static AnimatedFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AnimatedFormBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<AnimatedFormBinding>inflateInternal(inflater, 2131558515, null, false, bindingComponent);
    }
}
