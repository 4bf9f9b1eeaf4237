/*
 * Gives typed access to the views of one layout, with no variables or expressions to evaluate. The
 * one-argument constructor asks mapBindings to walk the root view and fill a ten-slot array, using
 * viewIdToIndex to place each view found by id. The second constructor casts those slots into the
 * base class's fields and keeps slot 0 as container. The dirty flags only record whether a binding
 * pass is pending, and executeBindings just clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ButtonPanelBinding extends ButtonPanelBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Keys are view ids in the layout and values are slot indices; no key maps to 0, because
        // slot 0 is read below as the root container.
        viewIdToIndex.put(2131362612, 1);
        viewIdToIndex.put(2131363274, 2);
        viewIdToIndex.put(2131362109, 3);
        viewIdToIndex.put(2131362614, 4);
        viewIdToIndex.put(2131362577, 5);
        viewIdToIndex.put(2131363305, 6);
        viewIdToIndex.put(2131363306, 7);
        viewIdToIndex.put(2131362087, 8);
        viewIdToIndex.put(2131362081, 9);
    }
    @NonNull
    public final FrameLayout container;

    public ButtonPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must exceed the highest index in viewIdToIndex: 10 slots cover index 0
        // plus the nine mapped indices 1 to 9, and a count of 9 would leave index 9 outside the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdToIndex));
    }

    public ButtonPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        // The tag is cleared once mapBindings has read it, and setRootTag then stores this binding
        // on the root so it can be looked up from the view; invalidateAll schedules the first
        // pass.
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
     * Starts with every bit set, so a pass is reported as pending even before the constructor's
     * invalidateAll narrows it to 0x1; apart from this initializer, every access happens inside
     * synchronized(this).
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
