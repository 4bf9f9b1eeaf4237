/*
 * Concrete binding for the host layout whose root is a LinearLayout. mapBindings collects the
 * views into a three-slot array by id, the array constructor passes them up by position, and one
 * pendingFlags value records whether a rebind is due. The layout declares no variables or observed
 * fields, so a rebind only clears that value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ir.mimelin.android.R;

public class FragmentHostLinearBinding extends FragmentHostBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        includedLayouts = null;
        // Each entry maps a view id to its slot in the array mapBindings returns; slot 0 is not
        // listed here and is read as the root.
        viewIdIndex = new SparseIntArray();
        FragmentHostLinearBinding.viewIdIndex.put(R.id.host_frame, 1);
        FragmentHostLinearBinding.viewIdIndex.put(R.id.fragment_container, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Nonzero means a rebind is pending; every read and write of it happens under the lock on
     * this.
     */
    public long pendingFlags;

    public FragmentHostLinearBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The size 3 is the root slot plus the two id entries, and must grow if an id is added to
        // viewIdIndex.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, FragmentHostLinearBinding.includedLayouts, FragmentHostLinearBinding.viewIdIndex));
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
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int choice, final Object object, final int choice2) {
        // Returns false because no observable fields are registered; the super call passes a field
        // count of 0.
        return false;
    }

    @Override
    public boolean setVariable(final int choice, @Nullable final Object object) {
        // Reports every variable id as set while storing nothing, since the layout has no
        // variables to assign.
        return true;
    }

    public FragmentHostLinearBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Slot 2 (fragment_container) becomes fragmentContainer and slot 1 (host_frame) becomes
        // frameLayout, matching the parent's parameter order.
        super(bindingComponent, root, 0, (FragmentContainerView) array[2], (FrameLayout) array[1]);
        pendingFlags = -1;
        (rootLayout = (LinearLayout) array[0]).setTag((Object) null);
        // Tags the root with this binding so the library can find the binding again from that
        // view.
        setRootTag(root);
        // invalidateAll overwrites the -1 with 1 and requests a rebind, so hasPendingBindings
        // returns true until executeBindings sets 0.
        invalidateAll();
    }
}
