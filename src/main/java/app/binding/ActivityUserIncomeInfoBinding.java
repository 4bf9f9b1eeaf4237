/*
 * Binding of layout/activity_user_income_info that finds a toolbar, a SwipeRefreshLayout and a
 * RecyclerView by id and exposes them as final fields. inflate passes the inflated view to the
 * constructor, which runs the lookups, tags the root with this binding and marks it dirty. The
 * binding has no variables, so executeBindings only clears the flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of layout/activity_user_income_info: a toolbar over a pull-to-refresh list (the income details screen).
 */
public class ActivityUserIncomeInfoBinding extends ViewDataBinding {

    /**
     * Nonzero while a pass is pending: -1 before the constructor's invalidateAll, 1 after it, and
     * 0 after executeBindings.
     */
    private long mDirtyFlags = -1;

    @NonNull
    public final ir.mimelin.android.widget.CustomToolbar toolbar;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView itemList;

    public ActivityUserIncomeInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        // refreshLayout and itemList are separate lookups from the root. Neither field depends on
        // the other's place in the tree.
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.itemList = root.findViewById(R.id.item_list);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates layout/activity_user_income_info without a parent. */
    @NonNull
    public static ActivityUserIncomeInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the inflated top view itself is the binding's root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserIncomeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ActivityUserIncomeInfoBinding(null, inflater.inflate(R.layout.activity_user_income_info, parent, attachToParent));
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
            mDirtyFlags = 0;
        }
    }
}
