package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/fragment_forgot_pass (the reset-password step), as DataBinderMapperImpl builds
 * it: the views of {@link VerifyCodeFormBinding}, mapped by {@link VerifyCodeScrollBinding}.
 */
public class ButtonEditTextBindingImpl extends VerifyCodeScrollBinding {

    public ButtonEditTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
