/*
 * Builds the refund passengers card binding from the inflated tree. A thirteen-entry id table
 * tells mapBindings where each view goes. The private constructor casts the slots in table order
 * and passes them to CardListItemBinding. One dirty flag tracks the pending pass, and
 * executeBindings binds nothing and only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;

/**
 * Binding of layout/fragment_refund_person_list, as DataBinderMapperImpl builds it: the
 * {@link CardListItemBinding} the refund passengers screen inflates (by the layout's pinned id).
 * It has no variables.
 */
public class FragmentRefundPersonListBinding extends CardListItemBinding {

    /**
     * Static, so all instances share one table; mapBindings reads it to choose the slot for each
     * view it finds.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is kept for the root, so the ids are numbered 1 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText, 1);
        sViewsWithIds.put(R.id.subtitleText, 2);
        sViewsWithIds.put(R.id.cardView, 3);
        sViewsWithIds.put(R.id.actionButton, 4);
        sViewsWithIds.put(R.id.checkBox, 5);
        sViewsWithIds.put(R.id.firstCardView, 6);
        sViewsWithIds.put(R.id.secondCardView, 7);
        sViewsWithIds.put(R.id.iconImage, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.labelText1, 10);
        sViewsWithIds.put(R.id.labelText2, 11);
        sViewsWithIds.put(R.id.labelText3, 12);
        sViewsWithIds.put(R.id.labelText4, 13);
    }

    /**
     * -1 until the constructor's invalidateAll sets it to 1; executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1;

    public FragmentRefundPersonListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots are the root plus the thirteen ids. mapBindings is called without a class name
        // because it is inherited from ViewDataBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private FragmentRefundPersonListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must fit both the view's real class and its slot in the table: titleText in
        // slot 1 must be an AppCompatTextView, for example. A mismatch throws ClassCastException,
        // and a missing id passes null.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (CardView) bindings[3],
                (MaterialButton) bindings[4], (AppCompatCheckBox) bindings[5], (CardView) bindings[6],
                (CardView) bindings[7], (AppCompatImageView) bindings[8], (RecyclerView) bindings[9],
                (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[13]);
        ((View) bindings[0]).setTag(null);
        // Sets the binding tag, which is kept apart from the plain root tag cleared just above.
        setRootTag(root);
        // Requests the single pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Several calls before the next frame still lead to one executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The library runs executeBindings only while this is true.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag under the lock completes the pass, since nothing is bound.
            mDirtyFlags = 0;
        }
    }
}
