/*
 * Binding of layout/activity_money_transfer that gets its toolbar and fragment container from the
 * data binding tag map rather than by findViewById. The static table gives each view id a slot,
 * and mapBindings fills an array of that size from the inflated tree. The private constructor
 * casts slots 1 and 2 into the public fields. Construction ends by tagging the root and marking
 * the binding dirty, and executeBindings only clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomToolbar;

/**
 * Binding of layout/activity_money_transfer: the card-to-card host's toolbar over the
 * navigation host of the transfer pages. It has no variables.
 */
public class ActivityMoneyTransferBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the root, so R.id.toolbar goes to bindings[1] and
        // R.id.moneyTransferNavHostFragment goes to bindings[2].
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.moneyTransferNavHostFragment, 2);
    }

    @NonNull
    public final CustomToolbar toolbar;
    @NonNull
    public final FragmentContainerView moneyTransferNavHostFragment;

    private long mDirtyFlags = -1;

    public ActivityMoneyTransferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 covers slots 0 to 2. Adding an id to the table needs this count raised as
        // well.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityMoneyTransferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (CustomToolbar) bindings[1];
        this.moneyTransferNavHostFragment = (FragmentContainerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityMoneyTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // inflateInternal inflates through DataBindingUtil with the default component. The binding
        // it returns is the one the binder mapper builds for this layout, cast to this type.
        return ViewDataBinding.<ActivityMoneyTransferBinding>inflateInternal(inflater, R.layout.activity_money_transfer, null, false, DataBindingUtil.getDefaultComponent());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
