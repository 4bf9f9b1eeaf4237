/*
 * Exposes the phone-entry layout's logo block, phone field, terms text, and next and resend
 * buttons as final fields that a subclass constructor sets once. It inflates fragment_pre_register
 * with the default binding component, and getRoot narrows the root to its LinearLayout type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;

/**
 * Binding of fragment_pre_register: the phone-entry step of sign-in.
 */
public abstract class PreRegisterFormBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutLogo;

    @NonNull
    public final CustomEditText edtPhone;

    @NonNull
    public final SpannableTextView tvTerms;

    @NonNull
    public final MaterialButton nextButton;

    @NonNull
    public final MaterialButton resendButton;

    /** Subclasses pass the views in this order; all must be non-null. */
    protected PreRegisterFormBinding(
            final Object bindingComponent, final View root, final int localFieldCount,
            final LinearLayout layoutLogo,
            final CustomEditText edtPhone,
            final SpannableTextView tvTerms,
            final MaterialButton nextButton,
            final MaterialButton resendButton) {
        super(bindingComponent, root, localFieldCount);
        this.layoutLogo = layoutLogo;
        this.edtPhone = edtPhone;
        this.tvTerms = tvTerms;
        this.nextButton = nextButton;
        this.resendButton = resendButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // The cast assumes the root view of fragment_pre_register is a LinearLayout; any other
        // root type throws ClassCastException here.
        return (LinearLayout) super.getRoot();
    }

    @NonNull
    public static PreRegisterFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root view is not attached and
        // gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreRegisterFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflateInternal inflates the layout and binds it with DataBindingUtil's default
        // component, the same component the no-parent overload also ends up with.
        return ViewDataBinding.<PreRegisterFormBinding>inflateInternal(inflater, R.layout.fragment_pre_register, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
