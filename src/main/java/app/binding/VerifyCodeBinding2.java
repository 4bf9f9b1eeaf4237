/*
 * Declares typed access to the views of a code-entry screen: four buttons, a code input, a content
 * frame, a Lottie progress animation, an options layout and four text views, two of them
 * spannable. Instances come from the parentless inflate path, which resolves the default binding
 * component and asks the data binding runtime to build the concrete subclass. That subclass fills
 * these twelve final fields once in its constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.SpannableTextView;
import ir.mimelin.android.widget.VerifyCodeEditText;

public abstract class VerifyCodeBinding2 extends ViewDataBinding {

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButton thirdButton;

    @NonNull
    public final MaterialButton fourthButton;

    @NonNull
    public final VerifyCodeEditText codeInput;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final LottieAnimationView progressAnimation;

    @NonNull
    public final LinearLayout optionsLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SpannableTextView descriptionText;

    @NonNull
    public final SpannableTextView legalText;

    @NonNull
    public final TextView footerText;

    /**
     * Takes twelve views and stores each in the field of the same name. The subclass passes them
     * from its mapped array in an order that does not follow slot numbers.
     */
    public VerifyCodeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton,
            MaterialButton fourthButton, VerifyCodeEditText codeInput, FrameLayout contentFrame,
            LottieAnimationView progressAnimation, LinearLayout optionsLayout, TextView titleText,
            SpannableTextView descriptionText, SpannableTextView legalText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.codeInput = codeInput;
        this.contentFrame = contentFrame;
        this.progressAnimation = progressAnimation;
        this.optionsLayout = optionsLayout;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.legalText = legalText;
        this.footerText = footerText;
    }

    @NonNull
    public static VerifyCodeBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component, then inflates without a parent and without
        // attaching, so the caller must add the root view itself.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VerifyCodeBinding2 inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<VerifyCodeBinding2>inflateInternal(inflater, 2131558542, null, false, bindingComponent);
    }
}
