/*
 * Concrete ExpireDateFormBindingBase for a form whose root is a NestedScrollView. mapBindings
 * fills an 18-slot array using the 17 ids in the static block, and the constructor casts every
 * slot to the view type the base constructor expects. The form has no variables, so the dirty flag
 * is the only state. It starts set, is kept under the instance lock, and executeBindings clears it
 * without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.DividerView;
import ir.mimelin.android.widget.ExpireDateEditText;

public class ExpireDateFormBinding extends ExpireDateFormBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    public ExpireDateFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the root at slot 0 plus the seventeen mapped ids at slots 1 to 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    public ExpireDateFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class found at that slot. Slot 0 is the NestedScrollView
        // root, slot 12 the ExpireDateEditText, slot 3 the DividerView, and slots 13, 15 and 17
        // the three MaterialButtons. The cast list and the static map must change together.
        super(bindingComponent, root, 0, (MaterialButton) bindings[15], (MaterialButton) bindings[17], (ConstraintLayout) bindings[1], (CustomEditText) bindings[11], (CustomEditText) bindings[14], (ExpireDateEditText) bindings[12], (MaterialButton) bindings[13], (ImageView) bindings[8], (NestedScrollView) bindings[0], (TextView) bindings[2], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[16], (TextView) bindings[7], (TextView) bindings[10], (TextView) bindings[9], (DividerView) bindings[3]);
        this.mDirtyFlags = -1;
        // scrollView is the root from slot 0, set by the base constructor, so its tag is cleared
        // before setRootTag stores this binding there.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit this binding uses; any nonzero value makes hasPendingBindings
            // return true.
            this.mDirtyFlags = 1;
        }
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
        // Any variable id is accepted and ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag is the whole rebind.
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362236, 1);
        sViewsWithIds.put(2131363206, 2);
        sViewsWithIds.put(2131363386, 3);
        sViewsWithIds.put(2131363242, 4);
        sViewsWithIds.put(2131363243, 5);
        sViewsWithIds.put(2131363241, 6);
        sViewsWithIds.put(2131363300, 7);
        sViewsWithIds.put(2131362576, 8);
        sViewsWithIds.put(2131363302, 9);
        sViewsWithIds.put(2131363301, 10);
        sViewsWithIds.put(2131362348, 11);
        sViewsWithIds.put(2131362383, 12);
        sViewsWithIds.put(2131362445, 13);
        sViewsWithIds.put(2131362353, 14);
        sViewsWithIds.put(2131362086, 15);
        sViewsWithIds.put(2131363272, 16);
        sViewsWithIds.put(2131362113, 17);
    }
}
