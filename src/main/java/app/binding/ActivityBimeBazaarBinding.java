/*
 * Binds the insurance market layout. The constructor finds the app bar container and the
 * navigation host by id, casts them, and hands them to ActivityBimeBazaarBindingBase, which holds
 * them as fields; it then tags the root and schedules a rebind. With no variables, setVariable
 * refuses every id, and a rebind only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the activity_bime_bazaar layout: looks its views up by id and shows its variables.
 */
public class ActivityBimeBazaarBinding extends ActivityBimeBazaarBindingBase {
    private long dirtyFlags = -1L;

    public ActivityBimeBazaarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The casts fix the view types the base fields expect; a different view type under either
        // id throws ClassCastException here.
        super(bindingComponent, root, 0,
                (android.widget.FrameLayout) root.findViewById(R.id.appBarContainer),
                (androidx.fragment.app.FragmentContainerView) root.findViewById(R.id.bimeNavHost));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A value of 1 marks a rebind as pending; executeBindings sets it back to 0.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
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
            dirtyFlags = 0;
        }
    }
}
