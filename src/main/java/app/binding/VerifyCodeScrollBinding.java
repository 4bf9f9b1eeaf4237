/*
 * Concrete VerifyCodeFormBinding for the layout whose root is a ScrollView. mapBindings fills five
 * slots from the id table, the array constructor casts slots to the parent's view types and passes
 * them up by position, then tags the root and marks the binding dirty. As the layout has no
 * variables or observed fields, executeBindings only clears pendingFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;
import ir.mimelin.android.widget.VerifyCodeEditText;

public class VerifyCodeScrollBinding extends VerifyCodeFormBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        includedLayouts = null;
        viewIdIndex = new SparseIntArray();
        // Slot numbers must match the array constructor, for example verify_code_input in slot 2
        // becomes verifyCodeInput.
        VerifyCodeScrollBinding.viewIdIndex.put(R.id.spannable_text, 1);
        VerifyCodeScrollBinding.viewIdIndex.put(R.id.verify_code_input, 2);
        VerifyCodeScrollBinding.viewIdIndex.put(R.id.phone_input, 3);
        VerifyCodeScrollBinding.viewIdIndex.put(R.id.submit_button, 4);
    }

    @NonNull
    public final ScrollView rootLayout;
    /**
     * Nonzero means a rebind is pending; read and written only under the lock on this.
     */
    public long pendingFlags;

    public VerifyCodeScrollBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots: the root at 0 plus the four ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, VerifyCodeScrollBinding.includedLayouts, VerifyCodeScrollBinding.viewIdIndex));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1;
        }
        // Invoked after the lock is released, so the rebind is scheduled without holding this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int choice, final Object object, final int choice2) {
        // Returns false because there are no observable fields; the field count passed to the
        // parent is 0.
        return false;
    }

    @Override
    public boolean setVariable(final int choice, @Nullable final Object object) {
        // Reports every variable id as set while storing nothing.
        return true;
    }

    public VerifyCodeScrollBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Slot 4 becomes submitButton, 2 verifyCodeInput, 3 phoneInput and 1 spannableText.
        super(bindingComponent, root, 0, (MaterialButton) array[4], (VerifyCodeEditText) array[2], (CustomEditText) array[3], (SpannableTextView) array[1]);
        pendingFlags = -1;
        (rootLayout = (ScrollView) array[0]).setTag((Object) null);
        // Puts this binding on the root view so the library can look it up from the view.
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the binding reports pending bindings until
        // executeBindings resets it to 0.
        invalidateAll();
    }
}
