/*
 * Builds the charge code page's binding from an inflated view tree. A static table of ids to slots
 * tells mapBindings where to put each view it finds, and the private constructor casts those slots
 * and passes them to the OperatorDataBinding constructor. One dirty flag records whether a rebind
 * is still due; with nothing bound by expression, executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.OperatorData;
import ir.mimelin.android.widget.OperatorListRadioGroup;

/**
 * Binding of layout/fragment_charge_code, as DataBinderMapperImpl builds it: the charge code page's
 * views ({@link OperatorDataBinding}) mapped by id; nothing is bound by expression.
 */
public class FragmentChargeCodeBinding extends OperatorDataBinding {

    /**
     * Read by mapBindings to choose the array slot for each view it finds; static, so every
     * instance shares one table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; the ids fill the slots after it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnConfirm, 1);
        sViewsWithIds.put(R.id.operatorData, 2);
        sViewsWithIds.put(R.id.operatorRadioGroup, 3);
        sViewsWithIds.put(R.id.tvPrice, 4);
    }

    /**
     * Field initializers run after super() returns, so this is -1 (all bits set) only until
     * invalidateAll in the constructor body sets it to 1.
     */
    private long mDirtyFlags = -1;

    public FragmentChargeCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length 5 is the root slot plus the four ids in the table; an id the layout
        // lacks leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentChargeCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (MaterialButton) bindings[1],
                (OperatorData) bindings[2],
                (OperatorListRadioGroup) bindings[3],
                (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // The plain tag cleared above and the binding tag set here are kept apart, so
        // DataBindingUtil.getBinding(root) can later find this object.
        setRootTag(root);
        // Leaves the flag at 1 and asks for a rebind, so the next frame runs the one pass this
        // binding ever needs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The library checks this before running executeBindings, so it is true from
            // construction until the first pass clears the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass: there is no variable or observable to read.
            mDirtyFlags = 0;
        }
    }
}
