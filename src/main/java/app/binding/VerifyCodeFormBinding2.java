/*
 * Concrete form of VerifyCodeBinding. It fills nine slots from the inflated layout and passes them
 * to the abstract base, where slot 0, the root, becomes rootContainer. No variables are declared,
 * so the dirty flag only records whether a pass is pending, and executeBindings merely clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class VerifyCodeFormBinding2 extends VerifyCodeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Eight ids map to indices 1 to 8; index 0 is not listed because it is the root.
        viewIdToIndex.put(2131362738, 1);
        viewIdToIndex.put(2131362711, 2);
        viewIdToIndex.put(2131362381, 3);
        viewIdToIndex.put(2131362390, 4);
        viewIdToIndex.put(2131362391, 5);
        viewIdToIndex.put(2131362717, 6);
        viewIdToIndex.put(2131362380, 7);
        viewIdToIndex.put(2131362110, 8);
    }

    public VerifyCodeFormBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus eight mapped views, so index 8 is the last valid one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdToIndex));
    }

    public VerifyCodeFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows VerifyCodeBinding's constructor: button from slot 8, code input from
        // 7, the three text inputs from 3 to 5, rows from 2 and 6, toolbar from 1 and root from 0.
        // Changing one side without the other puts views into the wrong fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (ir.mimelin.android.widget.VerifyCodeEditText) bindings[7]
            , (ir.mimelin.android.widget.CustomEditText) bindings[3]
            , (ir.mimelin.android.widget.CustomEditText) bindings[4]
            , (ir.mimelin.android.widget.CustomEditText) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (ir.mimelin.android.widget.CustomToolbar) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
        );
        // rootContainer was set by the base constructor from slot 0. Its tag is cleared after
        // mapping, and setRootTag then stores this binding on the root.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the first pass as pending; hasPendingBindings stays true
                // until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Every bit is set at construction, until the constructor's invalidateAll sets 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
