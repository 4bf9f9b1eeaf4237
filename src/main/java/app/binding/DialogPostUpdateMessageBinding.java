/*
 * Holds the root of a dialog layout that takes no variables. Its one piece of state is a dirty
 * flag, which invalidateAll raises and executeBindings lowers.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/dialog_post_update_message, as DataBinderMapperImpl builds it. No screen reads views or
 * variables through it, so it holds only the root.
 */
public class DialogPostUpdateMessageBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;

    public DialogPostUpdateMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Stores this binding on the root view before invalidateAll schedules the first rebind,
        // which does no view work.
        setRootTag(root);
        invalidateAll();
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
        // Returns false for every id, since the layout takes no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a rebind does here. hasPendingBindings then returns false until
        // the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
