/*
 * Concrete ButtonPairBinding for the layout whose root is a ScrollView. mapBindings collects four
 * views by id, the array constructor passes the two buttons and message text up by position, and
 * pendingFlags tracks whether a rebind is due. With no variables or observed fields,
 * executeBindings only clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;

public class ScrollButtonPairBinding extends ButtonPairBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        includedLayouts = null;
        viewIdIndex = new SparseIntArray();
        // Slot numbers must match the array constructor, for example first_button in slot 3
        // becomes firstButton.
        ScrollButtonPairBinding.viewIdIndex.put(R.id.message_text, 1);
        ScrollButtonPairBinding.viewIdIndex.put(R.id.second_button, 2);
        ScrollButtonPairBinding.viewIdIndex.put(R.id.first_button, 3);
    }

    @NonNull
    public final ScrollView rootLayout;
    /**
     * Nonzero while a rebind is pending; read and written only under the lock on this.
     */
    public long pendingFlags;

    public ScrollButtonPairBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Four slots: the root at 0 plus the three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, ScrollButtonPairBinding.includedLayouts, ScrollButtonPairBinding.viewIdIndex));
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
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1;
        }
        // Called after the lock is released, so scheduling the rebind happens without holding this
        // binding's monitor.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int choice, final Object object, final int choice2) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(final int choice, @Nullable final Object object) {
        // Returns true for any variable id and stores nothing.
        return true;
    }

    public ScrollButtonPairBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Slots 3, 2 and 1 become firstButton, secondButton and messageText.
        super(bindingComponent, root, 0, (MaterialButton) array[3], (MaterialButton) array[2], (TextView) array[1]);
        pendingFlags = -1;
        (rootLayout = (ScrollView) array[0]).setTag((Object) null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the new binding reports pending bindings
        // until executeBindings clears it.
        invalidateAll();
    }
}
