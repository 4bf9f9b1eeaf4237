/*
 * Binds the add-credit screen by mapping view ids to array slots. mapBindings fills four slots,
 * with slots 1 to 3 holding the credit text, the amount field and the submit button. The private
 * constructor then copies the slots into public final fields. No state is kept between rebinds:
 * hasPendingBindings returns false and executeBindings does nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;

/**
 * Binding of fragment_add_credit: the current credit, the amount input and the submit button.
 * Declares no variables.
 */
public class FragmentAddCreditBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers must match the indexes the private constructor reads, and they must
        // stay below the count 4 given to mapBindings.
        sViewsWithIds.put(R.id.tvCurrentCredit, 1);
        sViewsWithIds.put(R.id.etAmount, 2);
        sViewsWithIds.put(R.id.btnSubmit, 3);
    }

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView tvCurrentCredit;
    @NonNull
    public final EditText etAmount;
    @NonNull
    public final MaterialButton btnSubmit;

    public FragmentAddCreditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentAddCreditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        // Clears the tag on slot 0's view before setRootTag stores this binding on the root.
        this.container.setTag(null);
        this.tvCurrentCredit = (TextView) bindings[1];
        this.etAmount = (EditText) bindings[2];
        this.btnSubmit = (MaterialButton) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentAddCreditBinding inflate(@NonNull LayoutInflater inflater) {
        // DataBindingUtil returns the binding the library maps to fragment_add_credit, and
        // returning it as this type casts it.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_add_credit, null, false);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no dirty flag kept, this reports nothing pending, even right after invalidateAll.
        return false;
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
    }
}
