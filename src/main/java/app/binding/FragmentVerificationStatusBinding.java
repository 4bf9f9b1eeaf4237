/*
 * Holds the views of layout/fragment_verificaton_status: four buttons, the status image, title and
 * message, and the two panels for the status and pre-verification states. The constructor fills
 * each final field by an id lookup on the root, then tags the root and requests a rebind. The
 * inflate methods build the binding directly instead of going through DataBindingUtil. No
 * variables are bound, so the caller sets the text, the image and which panel is visible through
 * the fields.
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
 * Binding of layout/fragment_verificaton_status: the verification status (image, title, message) or the pre-verification view, with its buttons.
 */
public class FragmentVerificationStatusBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;

    @NonNull
    public final com.google.android.material.button.MaterialButton btnContactSupport;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnEdit;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnVerify;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnVerificationGuide;
    @NonNull
    public final android.widget.ImageView imgStatus;
    @NonNull
    public final android.widget.TextView tvStatusTitle;
    @NonNull
    public final android.widget.TextView tvStatusMessage;
    /**
     * One of the two alternative panels the class comment names, with layoutPreVerification below
     * as the other; nothing here changes their visibility, so the screen must.
     */
    @NonNull
    public final android.view.View layoutVerificationStatus;
    @NonNull
    public final android.view.View layoutPreVerification;

    public FragmentVerificationStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each lookup searches the whole tree under root, so the result is whatever view carries
        // that id there.
        this.btnContactSupport = root.findViewById(R.id.btn_contact_support);
        this.btnEdit = root.findViewById(R.id.btn_edit);
        this.btnVerify = root.findViewById(R.id.btn_verify);
        this.btnVerificationGuide = root.findViewById(R.id.btn_verification_guide);
        this.imgStatus = root.findViewById(R.id.img_status);
        this.tvStatusTitle = root.findViewById(R.id.tv_status_title);
        this.tvStatusMessage = root.findViewById(R.id.tv_status_message);
        this.layoutVerificationStatus = root.findViewById(R.id.layout_verification_status);
        this.layoutPreVerification = root.findViewById(R.id.layout_pre_verification);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/fragment_verificaton_status without a parent. */
    @NonNull
    public static FragmentVerificationStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerificationStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the given parent and attach flag. When a parent is given and
        // attachToParent is true, inflate returns the parent itself, so the lookups and the root
        // tag then apply to the parent. No binding component is passed.
        return new FragmentVerificationStatusBinding(null, inflater.inflate(R.layout.fragment_verificaton_status, parent, attachToParent));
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
            // Only clears the flag; no view is written here.
            mDirtyFlags = 0;
        }
    }
}
