/*
 * Builds the two-list panel binding from an inflated tree whose root is the LinearLayout stored as
 * contentLayout, so this class keeps no separate root field. The first constructor maps nine ids
 * into a ten-slot array, then delegates to the array constructor, which casts the slots, tags the
 * root and requests a rebind. No variables are bound, so executeBindings only clears the dirty
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerPanelBindingImpl extends RecyclerPanelBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Nine ids fill slots 1 to 9. Slot 0 is the root, which later becomes contentLayout.
        viewIdMap.put(2131362739, 1);
        viewIdMap.put(2131362980, 2);
        viewIdMap.put(2131362542, 3);
        viewIdMap.put(2131362992, 4);
        viewIdMap.put(2131362981, 5);
        viewIdMap.put(2131362559, 6);
        viewIdMap.put(2131362995, 7);
        viewIdMap.put(2131362110, 8);
        viewIdMap.put(2131362075, 9);
    }

    public RecyclerPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    public RecyclerPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields out of order. For example, itemList comes from slot 4, footerList
        // from slot 7, primaryButton from slot 9 and contentLayout from slot 0.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        // the root view is the inherited content layout
        this.contentLayout.setTag(null);
        // Records this binding on the root so it can be fetched from the view, then marks the
        // binding dirty.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
