/*
 * Holds the views of the SMS code step in layout/fragment_verify_identity_info: the explanation
 * text, the code entry widget, the time-left text, the confirm and resend buttons, and two
 * grouping views. The constructor fills each field by id, tags the root and requests a rebind.
 * That rebind only clears the dirty flag, since no variable is bound. The static inflate methods
 * construct the binding directly with no binding component, and the screen writes to the public
 * fields itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of layout/fragment_verify_identity_info: the SMS code step (explanation, code field, countdown, confirm and resend).
 */
public class FragmentVerifyIdentityInfoBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;

    @NonNull
    public final ir.mimelin.android.widget.SpannableTextView txtDetail;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnConfirm;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnResend;
    @NonNull
    public final android.view.ViewGroup container;
    @NonNull
    public final android.view.View alreadyCodeSent;
    @NonNull
    public final android.widget.TextView txtTimeLeft;
    /**
     * The custom code entry widget; this binding only looks it up and neither reads nor listens to
     * it.
     */
    @NonNull
    public final ir.mimelin.android.widget.VerifyCodeEditText verificationView;

    public FragmentVerifyIdentityInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.txtDetail = root.findViewById(R.id.txt_detail);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        this.btnResend = root.findViewById(R.id.btn_resend);
        this.container = root.findViewById(R.id.container);
        this.alreadyCodeSent = root.findViewById(R.id.already_code_sent);
        this.txtTimeLeft = root.findViewById(R.id.txt_time_left);
        this.verificationView = root.findViewById(R.id.verification_view);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/fragment_verify_identity_info without a parent. */
    @NonNull
    public static FragmentVerifyIdentityInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerifyIdentityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given and attachToParent is true, inflate returns the parent, so the
        // binding's root and every lookup become the parent's.
        return new FragmentVerifyIdentityInfoBinding(null, inflater.inflate(R.layout.fragment_verify_identity_info, parent, attachToParent));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work from construction until executeBindings resets the flag to 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
