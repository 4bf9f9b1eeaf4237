/*
 * Binding of layout/activity_shortcuts that finds the back button and the recycler view by id and
 * exposes them as final fields. inflate hands the inflated view to the constructor, which does the
 * lookups, tags the root and calls invalidateAll. The rebind that follows runs executeBindings,
 * which only clears the dirty flag because the binding has no expressions.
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
 * Binding of layout/activity_shortcuts: the back button and the list of payment shortcuts.
 */
public class ActivityShortcutsBinding extends ViewDataBinding {

    /**
     * Nonzero means a pass is pending: -1 at first, 1 after invalidateAll, and 0 after
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    @NonNull
    public final android.view.View backButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public ActivityShortcutsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // backButton is typed as a plain View, so a view of any type with this id fits.
        // recyclerView's view must be a RecyclerView, or the assignment throws ClassCastException.
        this.backButton = root.findViewById(R.id.back_button);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_shortcuts without a parent. */
    @NonNull
    public static ActivityShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the constructor receives the layout's own top view as
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShortcutsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ActivityShortcutsBinding(null, inflater.inflate(R.layout.activity_shortcuts, parent, attachToParent));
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
            mDirtyFlags = 0;
        }
    }
}
