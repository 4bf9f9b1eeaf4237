package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.binding.VerifyCodeBindingImpl;

/**
 * Binding of layout/fragment_verify (the sign-in code step), as DataBinderMapperImpl builds it: the
 * views of {@link app.binding.VerifyCodeBinding2}, mapped by {@link VerifyCodeBindingImpl}.
 */
public class FragmentVerifyBinding extends VerifyCodeBindingImpl {

    public FragmentVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
