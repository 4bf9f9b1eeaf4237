/*
 * Maps the views of one layout, fifteen slots in all, onto the base class's typed fields, and
 * declares no variables, so no values flow into the views. The view-id table decides which slot
 * each view with an id lands in. The three-argument constructor casts each slot to the type the
 * base class expects, and slot 0, a SwipeRefreshLayout, is the layout root. invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a single pending bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CardListBinding2 extends CardListBinding2Base  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Indices 1 to 14 are each used once; slot 0 gets no id entry because it holds the root.
        viewIdToIndex.put(2131362547, 1);
        viewIdToIndex.put(2131363383, 2);
        viewIdToIndex.put(2131363331, 3);
        viewIdToIndex.put(2131363332, 4);
        viewIdToIndex.put(2131363323, 5);
        viewIdToIndex.put(2131363324, 6);
        viewIdToIndex.put(2131362111, 7);
        viewIdToIndex.put(2131362083, 8);
        viewIdToIndex.put(2131362668, 9);
        viewIdToIndex.put(2131363320, 10);
        viewIdToIndex.put(2131363321, 11);
        viewIdToIndex.put(2131362182, 12);
        viewIdToIndex.put(2131363001, 13);
        viewIdToIndex.put(2131362107, 14);
    }

    public CardListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root at index 0 plus the fourteen mapped indices, so the largest index,
        // 14, still fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdToIndex));
    }

    public CardListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order: slot 8 is
        // passed first and slot 14 second. Reordering either list puts a view in the wrong field
        // or throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (ir.mimelin.android.widget.DividerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
        );
        // refreshLayout is a base-class field. Its tag is cleared after mapping is done, and
        // setRootTag then stores this binding on the root.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables; hasPendingBindings reports
                // true until executeBindings zeroes it.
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
     * All bits are set at construction, and the constructor's invalidateAll narrows this to 0x1
     * before any pass runs.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
