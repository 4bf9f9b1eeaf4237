/*
 * Binds the bill-inquiry screen through a five-slot array from mapBindings. Slot 0 is the root
 * LinearLayout, and slots 1 to 4 hold the two inputs, the inquiry button and the list; all are
 * copied into public final fields. The layout has no variables and the binding keeps no dirty
 * flag, so a rebind has nothing to do.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;

/**
 * Binding of fragment_bill_service: the bill id and payment id inputs, the inquiry button and the
 * list of inquired bills. Declares no variables.
 */
public class FragmentBillServiceBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.etBillId, 1);
        sViewsWithIds.put(R.id.etPayId, 2);
        sViewsWithIds.put(R.id.btnInquiry, 3);
        // Four ids fill slots 1 to 4, so mapBindings is asked for 5 slots to leave room for slot
        // 0.
        sViewsWithIds.put(R.id.rv, 4);
    }

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CustomEditText etBillId;
    @NonNull
    public final CustomEditText etPayId;
    @NonNull
    public final MaterialButton btnInquiry;
    @NonNull
    public final RecyclerView rv;

    public FragmentBillServiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentBillServiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts assume slot 0 is a LinearLayout and that each id points at a view of the
        // field's type. Otherwise a ClassCastException is thrown.
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.etBillId = (CustomEditText) bindings[1];
        this.etPayId = (CustomEditText) bindings[2];
        this.btnInquiry = (MaterialButton) bindings[3];
        this.rv = (RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentBillServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // The library looks up the binding for fragment_bill_service, and returning it as this
        // type casts it.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_bill_service, null, false);
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind. Since executeBindings is empty, no view changes.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
