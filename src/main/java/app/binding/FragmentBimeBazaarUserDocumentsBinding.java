/*
 * Binds the user-documents layout. The root itself is the scroll view, and five other views are
 * found by id and passed to the superclass along with it. No variables are accepted, so binding
 * only raises and clears a dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_bime_bazaar_user_documents layout: looks its views up by id and shows its variables.
 */
public class FragmentBimeBazaarUserDocumentsBinding extends TextInputFormBinding {
    private long dirtyFlags = -1L;

    public FragmentBimeBazaarUserDocumentsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root is cast, not looked up, so the layout's root must be a NestedScrollView.
        // Otherwise a ClassCastException is thrown.
        super(bindingComponent, root, 0,
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.submitButton),
                (com.google.android.material.textfield.TextInputEditText) root.findViewById(R.id.inputField),
                (androidx.core.widget.NestedScrollView) root,
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.itemList),
                (com.google.android.material.textfield.TextInputLayout) root.findViewById(R.id.inputLayout),
                (android.widget.TextView) root.findViewById(R.id.messageText));
        setRootTag(root);
        // Schedules the first rebind, which only resets dirtyFlags to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until that rebind has run.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
