/*
 * Concrete binding for the operator form layout whose root is a FrameLayout. mapBindings fills an
 * eleven-slot array from the id table, the array constructor casts each slot to the type the
 * parent expects and passes them by position, then tags the root and marks the binding dirty. No
 * variables or observed fields exist, so rebinding only clears pendingFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.ListItemView;
import ir.mimelin.android.widget.OperatorData;
import ir.mimelin.android.widget.OperatorListRadioGroup;

public class OperatorFormFullBinding extends OperatorFormBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        includedLayouts = null;
        // Ten ids fill slots 1 to 10; slot 0, the root, is absent from the table and ends up as
        // firstContainer.
        viewIdIndex = new SparseIntArray();
        OperatorFormFullBinding.viewIdIndex.put(R.id.scroll_container, 1);
        OperatorFormFullBinding.viewIdIndex.put(R.id.second_container, 2);
        OperatorFormFullBinding.viewIdIndex.put(R.id.second_divider, 3);
        OperatorFormFullBinding.viewIdIndex.put(R.id.code_input, 4);
        OperatorFormFullBinding.viewIdIndex.put(R.id.operator_submit_button, 5);
        OperatorFormFullBinding.viewIdIndex.put(R.id.header_item, 6);
        OperatorFormFullBinding.viewIdIndex.put(R.id.operator_radio_group, 7);
        OperatorFormFullBinding.viewIdIndex.put(R.id.first_divider, 8);
        OperatorFormFullBinding.viewIdIndex.put(R.id.operator_data, 9);
        OperatorFormFullBinding.viewIdIndex.put(R.id.cancel_button, 10);
    }

    /**
     * Nonzero means bindings are pending; only changed while holding the lock on this.
     */
    public long pendingFlags;

    public OperatorFormFullBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Eleven slots: the root plus the ten ids listed above; this count must follow any change
        // to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, OperatorFormFullBinding.includedLayouts, OperatorFormFullBinding.viewIdIndex));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that executeBindings and invalidateAll use for writes.
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int choice, final Object object, final int choice2) {
        // Returns false because no observable fields are registered; the super call passes 0.
        return false;
    }

    @Override
    public boolean setVariable(final int choice, @Nullable final Object object) {
        // Reports success for every variable id and keeps nothing, as the layout declares no
        // variables.
        return true;
    }

    public OperatorFormFullBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Traced against the table: slot 5 (operator_submit_button) goes to submitButton, 10 to
        // cancelButton, 8 and 3 to the dividers, 4 to codeInput, 0 to firstContainer, 2 to
        // secondContainer, 7 to the radio group, 1 to scrollContainer, 9 to operatorData and 6 to
        // headerItem.
        super(bindingComponent, root, 0, (MaterialButton) array[5], (MaterialButton) array[10], (View) array[8], (View) array[3], (CustomEditText) array[4], (FrameLayout) array[0], (FrameLayout) array[2], (OperatorListRadioGroup) array[7], (ScrollView) array[1], (OperatorData) array[9], (ListItemView) array[6]);
        // Overwritten by invalidateAll below, which sets 1 and requests a rebind.
        pendingFlags = -1;
        // The first container is the layout's root view.
        firstContainer.setTag((Object) null);
        // Registers this binding on the root view so the library can return it from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }
}
