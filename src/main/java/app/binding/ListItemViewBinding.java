/*
 * Binds a constraint root to base class fields, with no data variables: three list item views, two
 * plain views, a text view and a button. Eight slots are filled by view id and cast in the base
 * constructor's order, and slot 0 is kept as the root layout. The dirty flag only tracks a pending
 * rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.ListItemView;

public class ListItemViewBinding extends BaseListItemViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;

    // view id -> index in the bindings array
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363359, 1);
        viewIdMap.put(2131362906, 2);
        viewIdMap.put(2131363387, 3);
        viewIdMap.put(2131362136, 4);
        viewIdMap.put(2131363388, 5);
        viewIdMap.put(2131362299, 6);
        // This key value also appears in ButtonTextInputBinding and CustomEditFormScrollBinding,
        // where it is likewise cast to a MaterialButton.
        viewIdMap.put(2131362082, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    public ListItemViewBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 8, includedLayouts, viewIdMap));
    }

    public ListItemViewBinding(DataBindingComponent binding, View root, Object[] bindings) {
        // Slots 3 and 5 are cast to plain View, so any view type at those ids is accepted. The
        // list item views come from slots 4, 6 and 2, in that order.
        super(binding, root, 0,
                (MaterialButton) bindings[7],
                (ListItemView) bindings[4],
                (ListItemView) bindings[6],
                (ListItemView) bindings[2],
                (TextView) bindings[1],
                (View) bindings[3],
                (View) bindings[5]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Frees the tag used to find the root, and setRootTag then links this binding to the view.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
