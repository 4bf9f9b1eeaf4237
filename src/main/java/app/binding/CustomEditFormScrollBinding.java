/*
 * Binds a nested scroll root to base class fields, without data variables. The root holds a card,
 * five custom edit texts, two images, a spannable text view and a button. Eleven slots are filled
 * by view id and cast in the base constructor's order. Unlike its siblings, this binding keeps no
 * root field of its own: slot 0 goes to the base class as the scroll view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;

public class CustomEditFormScrollBinding extends BaseCustomEditFormScrollBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;

    // view id -> index in the bindings array
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362351, 1);
        viewIdMap.put(2131362350, 2);
        viewIdMap.put(2131362352, 3);
        viewIdMap.put(2131362356, 4);
        viewIdMap.put(2131362359, 5);
        viewIdMap.put(2131363035, 6);
        viewIdMap.put(2131362557, 7);
        viewIdMap.put(2131362555, 8);
        viewIdMap.put(2131362488, 9);
        viewIdMap.put(2131362082, 10);
    }

    public long dirtyFlags = -1;

    public CustomEditFormScrollBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        // Eleven slots: the root plus the ten mapped ids.
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 11, includedLayouts, viewIdMap));
    }

    public CustomEditFormScrollBinding(DataBindingComponent binding, View root, Object[] bindings) {
        super(binding, root, 0,
                (MaterialButton) bindings[10],
                (CustomEditText) bindings[2],
                (CustomEditText) bindings[1],
                (CustomEditText) bindings[3],
                (CustomEditText) bindings[4],
                (CustomEditText) bindings[5],
                (SpannableTextView) bindings[9],
                (ImageView) bindings[8],
                (ImageView) bindings[7],
                (NestedScrollView) bindings[0],
                (CardView) bindings[6]);
        // scrollView is the base class field that received slot 0, the root. Its tag is cleared
        // before setRootTag stores this binding on the root view.
        scrollView.setTag(null);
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
        // No variables are declared, so the value is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is watched, so no field change marks this binding dirty.
        return false;
    }
}
