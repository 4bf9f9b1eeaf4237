package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.binding.CustomEditFormScrollBinding;

/**
 * The name DataBinderMapperImpl gives the binding of layout/fragment_identity_verification_form;
 * the views are mapped by {@link CustomEditFormScrollBinding}, so that
 * {@code BaseCustomEditFormScrollBinding.inflate} yields this class.
 */
public class FragmentIdentityVerificationFormBinding extends CustomEditFormScrollBinding {

    public FragmentIdentityVerificationFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
