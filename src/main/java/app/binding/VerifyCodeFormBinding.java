/*
 * Holds the submit button, verification code input, phone input and spannable text of one layout,
 * and inflates that layout without a parent. A concrete subclass maps the inflated views into
 * these final fields, which callers then read directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;
import ir.mimelin.android.widget.VerifyCodeEditText;

public abstract class VerifyCodeFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final VerifyCodeEditText verifyCodeInput;

    @NonNull
    public final CustomEditText phoneInput;

    @NonNull
    public final SpannableTextView spannableText;

    /**
     * Subclasses pass views by position in this order: button, code input, phone input, text; n is
     * the observed field count.
     */
    public VerifyCodeFormBinding(final Object o, final View view,
                                    final int n,
                                    final MaterialButton submitButton,
                                    final VerifyCodeEditText verifyCodeInput,
                                    final CustomEditText phoneInput,
                                    final SpannableTextView spannableText) {
        super(o, view, n);
        this.submitButton = submitButton;
        this.verifyCodeInput = verifyCodeInput;
        this.phoneInput = phoneInput;
        this.spannableText = spannableText;
    }

    @NonNull
    public static VerifyCodeFormBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VerifyCodeFormBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // The literal is the layout resource id handed to inflateInternal; the null parent and
        // false flag keep the root detached.
        return ViewDataBinding.<VerifyCodeFormBinding>inflateInternal(layoutInflater, 2131558536, (ViewGroup) null, false, o);
    }
}
