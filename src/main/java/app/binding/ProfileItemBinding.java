/*
 * Concrete ItemMyTicketBinding for an item whose root is a FrameLayout holding an image, eight
 * text views and a divider. mapBindings fills an eleven-slot array, and the constructor passes
 * each slot to the base constructor cast to the type the base expects. The item has no variables.
 * The dirty flag is shared by the methods below under the instance lock: it is set at
 * construction, reported by hasPendingBindings and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.DividerView;

public class ProfileItemBinding extends ItemMyTicketBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    public ProfileItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0 plus the ten mapped ids at slots 1 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public ProfileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order does not follow slot order. The text views are read from slots 9, 10, 7,
        // 6, 4, 5, 3 and 2, and slot 8 is the DividerView, so the static map and this list must be
        // kept in step.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (DividerView) bindings[8]);
        this.mDirtyFlags = -1;
        // rootLayout, set by the base constructor from slot 0, has its tag cleared before
        // setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Requests the rebind outside the lock, so the lock is never held while scheduling.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored for any id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag completes the rebind because no view depends on data.
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362504, 1);
        sViewsWithIds.put(2131363368, 2);
        sViewsWithIds.put(2131363367, 3);
        sViewsWithIds.put(2131363354, 4);
        sViewsWithIds.put(2131363361, 5);
        sViewsWithIds.put(2131363352, 6);
        sViewsWithIds.put(2131363350, 7);
        sViewsWithIds.put(2131363386, 8);
        sViewsWithIds.put(2131362875, 9);
        sViewsWithIds.put(2131362876, 10);
    }
}
