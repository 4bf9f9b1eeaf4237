/*
 * Binds the favourite number form layout. The constructor looks up two buttons, two inputs and the
 * toolbar by id, passes them to ToolbarFormBinding, and then marks the binding dirty. It has no
 * variables, so a rebind only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * Binding of layout/activity_add_number, as DataBinderMapperImpl builds it: the favourite number
 * form that {@link ToolbarFormBinding#inflate} inflates (its layout id is pinned to this layout).
 */
public class ActivityAddNumberBinding extends ToolbarFormBinding {

    /**
     * Starts at -1 (all bits set). invalidateAll in the constructor sets it to 1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;

    /**
     * Passes 0 observed fields, which matches onFieldChange reporting that no change was handled.
     */
    public ActivityAddNumberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.first_button),
                root.findViewById(R.id.second_button),
                root.findViewById(R.id.first_input),
                root.findViewById(R.id.second_input),
                root.findViewById(R.id.toolbar));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the binding's lock, the same lock that guards the reads in
        // hasPendingBindings and the clearing in executeBindings.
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
