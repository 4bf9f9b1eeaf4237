/*
 * Binds the views of one layout into the base class's typed fields, with eleven slots and no
 * variables. mapBindings fills the array by walking the root, using viewIdToIndex to place each
 * view with an id. The three-argument constructor hands slots 1 to 10 to the base in its parameter
 * order and keeps slot 0, a LinearLayout, as container. The pending bit in mDirtyFlags is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ProfileListBinding extends ProfileListBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Ten ids map to indices 1 to 10 with no repeats; slot 0 is left for the root.
        viewIdToIndex.put(2131363182, 1);
        viewIdToIndex.put(2131363109, 2);
        viewIdToIndex.put(2131363268, 3);
        viewIdToIndex.put(2131363238, 4);
        viewIdToIndex.put(2131362367, 5);
        viewIdToIndex.put(2131363253, 6);
        viewIdToIndex.put(2131362093, 7);
        viewIdToIndex.put(2131363252, 8);
        viewIdToIndex.put(2131362685, 9);
        viewIdToIndex.put(2131362991, 10);
    }
    @NonNull
    public final LinearLayout container;

    public ProfileListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots hold index 0 and the ten mapped indices; lowering the count below 11 would put
        // index 10 out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdToIndex));
    }

    public ProfileListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: the button comes from slot 7, the refresh layout
        // from slot 2 and the list from slot 10. Each cast must match the type the base
        // constructor declares at that position.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (ir.mimelin.android.widget.SpannableTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to the root for later lookup.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
     * Every bit is set at first, and the constructor's invalidateAll then replaces that with 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
