/*
 * Concrete CardListBinding for a layout with a RelativeLayout root and no variables. mapBindings
 * fills an eight-slot array from sViewsWithIds, and the constructor hands slots 1 to 7 to the base
 * in the order the base expects. The dirty-flag methods share mDirtyFlags under the instance lock.
 * Construction marks the binding dirty, and executeBindings clears the flag without changing any
 * view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CardListRelativeBinding extends CardListBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout;

    public CardListRelativeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at slot 0 plus the seven ids put in the static block at slots 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public CardListRelativeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. For example, slot 6 becomes firstRecyclerView
        // and slot 4 becomes secondRecyclerView, so the static map and this cast list must be
        // changed together.
        super(bindingComponent, root, 0, (CardView) bindings[5], (FloatingActionButton) bindings[7], (ImageView) bindings[3], (Toolbar) bindings[1], (RecyclerView) bindings[6], (RecyclerView) bindings[4], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag places this binding there.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362738, 1);
        sViewsWithIds.put(2131363318, 2);
        sViewsWithIds.put(2131362545, 3);
        sViewsWithIds.put(2131363002, 4);
        sViewsWithIds.put(2131362281, 5);
        sViewsWithIds.put(2131363000, 6);
        sViewsWithIds.put(2131362403, 7);
    }
}
