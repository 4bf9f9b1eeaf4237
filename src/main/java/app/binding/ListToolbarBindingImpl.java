/*
 * Binds a scrollable screen holding a custom toolbar and three list item views, and keeps its
 * NestedScrollView root. A single tree walk with the id table fills a five-slot array. The array
 * constructor casts it into the inherited fields and starts with a pending rebind. Nothing is
 * bound to variables, so executing bindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListToolbarBindingImpl extends ListItemsBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // The four ids take slots 1 to 4; slot 0 holds the scroll view root.
        viewIdMap.put(2131362738, 1);
        viewIdMap.put(2131362693, 2);
        viewIdMap.put(2131362697, 3);
        viewIdMap.put(2131362694, 4);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView rootScrollView;

    public ListToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    public ListToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar is slot 1. The three ListItemView arguments come from slots 2, 4 and 3 in
        // that order, not ascending, so reordering the id table changes which view each field
        // holds.
        super(bindingComponent, root, 0
            , (ir.mimelin.android.widget.ListItemView) bindings[2]
            , (ir.mimelin.android.widget.ListItemView) bindings[4]
            , (ir.mimelin.android.widget.ListItemView) bindings[3]
            , (ir.mimelin.android.widget.CustomToolbar) bindings[1]
            );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty with value 1 and schedules a rebind. hasPendingBindings stays
        // true until executeBindings clears the flag.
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
