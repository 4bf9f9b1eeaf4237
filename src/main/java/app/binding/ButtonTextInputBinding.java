/*
 * Binds a layout holding a button, a text field, its input layout and a label to typed fields,
 * with no data variables. The short constructor maps the inflated tree into a five-slot array by
 * view id. The long constructor casts those slots into the base class and keeps slot 0 as the
 * root. The dirty flag only records whether a rebind is pending.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ButtonTextInputBinding extends BaseTextInputBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;

    // view id -> index in the bindings array
    static {
        // Slot 0 has no key here because mapBindings fills it with the root view, so these four
        // ids fill slots 1 to 4.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363318, 1);
        viewIdMap.put(2131363138, 2);
        viewIdMap.put(2131363137, 3);
        viewIdMap.put(2131362082, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1, is set to 1 by the constructor's invalidateAll call, and is set to 0 by
     * executeBindings.
     */
    public long dirtyFlags = -1;

    public ButtonTextInputBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 5, includedLayouts, viewIdMap));
    }

    public ButtonTextInputBinding(DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0,
                (MaterialButton) bindings[4],
                (TextInputEditText) bindings[3],
                (TextInputLayout) bindings[2],
                (TextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        // Drops the tag used to find the root, and setRootTag then stores this binding on the
        // view.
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
