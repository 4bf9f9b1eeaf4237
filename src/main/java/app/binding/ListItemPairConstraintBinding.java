/*
 * Concrete binding for the list-item-pair layout whose root is a ConstraintLayout. mapBindings
 * fills a five-slot array from the id table, the array constructor hands slots to
 * ListItemPairBinding by position, clears the root's tag, tags the root with this binding and
 * marks it dirty. Because the layout has no variables, executeBindings only resets pendingFlags to
 * 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.ListItemView;

public class ListItemPairConstraintBinding extends ListItemPairBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdIndex;

    static {
        includedLayouts = null;
        viewIdIndex = new SparseIntArray();
        // Slot numbers must agree with the indices read in the array constructor, for example
        // first_item in slot 3 becomes firstItem.
        ListItemPairConstraintBinding.viewIdIndex.put(R.id.title_text, 1);
        ListItemPairConstraintBinding.viewIdIndex.put(R.id.second_item, 2);
        ListItemPairConstraintBinding.viewIdIndex.put(R.id.first_item, 3);
        ListItemPairConstraintBinding.viewIdIndex.put(R.id.action_button, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Zero means nothing to rebind; guarded by the lock on this.
     */
    public long pendingFlags;

    public ListItemPairConstraintBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots: the root at 0 plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, ListItemPairConstraintBinding.includedLayouts, ListItemPairConstraintBinding.viewIdIndex));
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
        // The flag is set inside the lock but the rebind is requested outside it, so the lock is
        // not held while scheduling.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int choice, final Object object, final int choice2) {
        // Returns false as no observable fields exist; the field count passed to the parent is 0.
        return false;
    }

    @Override
    public boolean setVariable(final int choice, @Nullable final Object object) {
        // Accepts any variable id without storing a value.
        return true;
    }

    public ListItemPairConstraintBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Casts slots 3, 2, 4 and 1 to the types the parent constructor takes for first item,
        // second item, button and title.
        super(bindingComponent, root, 0, (ListItemView) array[3], (ListItemView) array[2], (MaterialButton) array[4], (AppCompatTextView) array[1]);
        pendingFlags = -1;
        (rootLayout = (ConstraintLayout) array[0]).setTag((Object) null);
        setRootTag(root);
        // The -1 set above is replaced by 1 here and a rebind is requested, so a new binding has
        // pending bindings until executeBindings runs.
        invalidateAll();
    }
}
