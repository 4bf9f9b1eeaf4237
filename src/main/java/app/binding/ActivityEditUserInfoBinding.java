/*
 * Binds the edit-profile layout and exposes its toolbar, three text fields, gender and birth date
 * frames, and submit button as fields. The two inflate methods inflate
 * layout/activity_edit_user_info and wrap it in this binding. The constructor looks each view up
 * by id once, tags the root and schedules a rebind. With no variables or observed fields, a rebind
 * only clears the dirty flag, and setVariable refuses every id.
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
 * Binding of layout/activity_edit_user_info as the edit-profile screen reads it: name, last name and email fields, the gender and birth date slots, the submit button and the toolbar.
 */
public class ActivityEditUserInfoBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;

    @NonNull
    public final ir.mimelin.android.widget.CustomToolbar toolbar;
    @NonNull
    public final ir.mimelin.android.widget.CustomEditText usernameEditText;
    @NonNull
    public final ir.mimelin.android.widget.CustomEditText lastNameEditText;
    @NonNull
    public final ir.mimelin.android.widget.CustomEditText emailEditText;
    /**
     * The gender and birth date slots are FrameLayouts, so this binding exposes only the
     * containers, not anything placed inside them.
     */
    @NonNull
    public final android.widget.FrameLayout frameGender;
    @NonNull
    public final android.widget.FrameLayout frameBirthDate;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnSubmit;

    /**
     * Each lookup runs only here, so the fields keep the views found at construction; a null
     * component is accepted.
     */
    public ActivityEditUserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.usernameEditText = root.findViewById(R.id.username_edit_text);
        this.lastNameEditText = root.findViewById(R.id.last_name_edit_text);
        this.emailEditText = root.findViewById(R.id.email_edit_text);
        this.frameGender = root.findViewById(R.id.frame_gender);
        this.frameBirthDate = root.findViewById(R.id.frame_birth_date);
        this.btnSubmit = root.findViewById(R.id.btn_submit);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_edit_user_info without a parent. */
    @NonNull
    public static ActivityEditUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the inflated root gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The component is passed as null, so this binding gets no DataBindingComponent, unlike
        // ActivityCarServicesBinding.
        return new ActivityEditUserInfoBinding(null, inflater.inflate(R.layout.activity_edit_user_info, parent, attachToParent));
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
            // Reports true from construction until executeBindings runs the scheduled rebind.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, so every id is refused with false.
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
