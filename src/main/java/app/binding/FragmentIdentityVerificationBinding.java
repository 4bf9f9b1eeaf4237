/*
 * Binds the identity verification page by finding nine views with findViewById and keeping them in
 * public final fields for the screen to fill. The two inflate factories build it straight from the
 * layout resource. No variable or expression is bound, so the single dirty flag only tracks
 * whether the empty executeBindings pass is still due.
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
 * Binding of layout/fragment_identity_verification: the registry's details of the user, the terms check box and the submit and cancel buttons.
 */
public class FragmentIdentityVerificationBinding extends ViewDataBinding {

    /**
     * -1 until the constructor's invalidateAll sets it to 1; executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1;

    /**
     * Each view field holds whatever findViewById returned for its id, so it is null if the layout
     * lacks that id.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton cancelButton;
    @NonNull
    public final android.widget.CheckBox termsCheckBox;
    @NonNull
    public final ir.mimelin.android.widget.SpannableTextView termsText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView familyText;
    @NonNull
    public final android.widget.TextView codeText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.ImageView imgPicture;

    public FragmentIdentityVerificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means no observables are watched, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        // Lookups run after super(), because findViewById needs the root that the superclass
        // stores.
        this.submitButton = root.findViewById(R.id.submit_button);
        this.cancelButton = root.findViewById(R.id.cancel_button);
        this.termsCheckBox = root.findViewById(R.id.terms_check_box);
        this.termsText = root.findViewById(R.id.terms_text);
        this.nameText = root.findViewById(R.id.name_text);
        this.familyText = root.findViewById(R.id.family_text);
        this.codeText = root.findViewById(R.id.code_text);
        this.dateText = root.findViewById(R.id.date_text);
        this.imgPicture = root.findViewById(R.id.img_picture);
        // Tags the root so DataBindingUtil.getBinding(root) can return this object.
        setRootTag(root);
        // Schedules the first pass, which only resets the flag.
        invalidateAll();
    }

    /** Inflates layout/fragment_identity_verification without a parent. */
    @NonNull
    public static FragmentIdentityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes get no LayoutParams from a parent; the
        // caller sets those when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIdentityVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Calls the constructor directly with no DataBindingComponent. With attachToParent true
        // and a non-null parent, LayoutInflater returns the parent, so the binding's root and
        // every lookup start from the parent view.
        return new FragmentIdentityVerificationBinding(null, inflater.inflate(R.layout.fragment_identity_verification, parent, attachToParent));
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
            // The library skips executeBindings when this is false.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is refused, since the layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag ends the pass.
            mDirtyFlags = 0;
        }
    }
}
