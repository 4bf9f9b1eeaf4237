/*
 * Gives typed access to the views of a content-info layout through a data-binding object that has
 * no variables and observes no fields. The two-argument constructor has
 * ViewDataBinding.mapBindings walk the root view and fill a 40-slot array, using sViewsWithIds to
 * place each view that has an id. The array constructor casts those slots into the base-class
 * fields, tags the root and marks the binding dirty. The dirty flag is the only state:
 * invalidateAll sets it and requests a rebind, executeBindings clears it without touching any
 * view, and hasPendingBindings reports whether it is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.mimelin.android.widget.SpannableTextView;

public class ContentInfoBinding extends ContentInfoBindingBase {

    /**
     * No included layouts, so mapBindings resolves no nested bindings for this layout.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps each view id in the layout to its slot in the bindings array. Slots run from 1 to 39,
     * and slot 0 is the root card, which the array constructor reads as bindings[0].
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363185, 1);
        sViewsWithIds.put(2131361795, 2);
        sViewsWithIds.put(2131362609, 3);
        sViewsWithIds.put(2131362563, 4);
        sViewsWithIds.put(2131363318, 5);
        sViewsWithIds.put(2131362181, 6);
        sViewsWithIds.put(2131363262, 7);
        sViewsWithIds.put(2131362180, 8);
        sViewsWithIds.put(2131363259, 9);
        sViewsWithIds.put(2131362706, 10);
        sViewsWithIds.put(2131363244, 11);
        sViewsWithIds.put(2131363269, 12);
        sViewsWithIds.put(2131363234, 13);
        sViewsWithIds.put(2131363233, 14);
        sViewsWithIds.put(2131363309, 15);
        sViewsWithIds.put(2131363274, 16);
        sViewsWithIds.put(2131362607, 17);
        sViewsWithIds.put(2131363232, 18);
        sViewsWithIds.put(2131363240, 19);
        sViewsWithIds.put(2131363245, 20);
        sViewsWithIds.put(2131363235, 21);
        sViewsWithIds.put(2131363236, 22);
        sViewsWithIds.put(2131363246, 23);
        sViewsWithIds.put(2131363205, 24);
        sViewsWithIds.put(2131363261, 25);
        sViewsWithIds.put(2131363260, 26);
        sViewsWithIds.put(2131363266, 27);
        sViewsWithIds.put(2131363215, 28);
        sViewsWithIds.put(2131363204, 29);
        sViewsWithIds.put(2131362707, 30);
        sViewsWithIds.put(2131363278, 31);
        sViewsWithIds.put(2131362996, 32);
        sViewsWithIds.put(2131362544, 33);
        sViewsWithIds.put(2131362611, 34);
        sViewsWithIds.put(2131362076, 35);
        sViewsWithIds.put(2131362108, 36);
        sViewsWithIds.put(2131363322, 37);
        sViewsWithIds.put(2131363288, 38);
        sViewsWithIds.put(2131363282, 39);
    }

    /**
     * Starts at -1, so every bit is set and a new binding already reports pending work. Any
     * nonzero value means a rebind is due.
     */
    public long mDirtyFlags = -1;

    public ContentInfoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The count of 40 must exceed the largest slot in sViewsWithIds (39). A smaller count
        // would leave the higher slots out of the array.
        this(component, root, ViewDataBinding.mapBindings(component, root, 40, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it, so a change made on another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Each index must match the slot that sViewsWithIds gives the view, and each cast assumes that
     * view has that type. If a view in the layout changes type, the matching cast throws
     * ClassCastException at construction.
     */
    public ContentInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[2]
                , (MaterialButton) bindings[35]
                , (MaterialButton) bindings[36]
                , (MaterialCardView) bindings[8]
                , (MaterialCardView) bindings[6]
                , (ImageView) bindings[33]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[17]
                , (ConstraintLayout) bindings[3]
                , (LinearLayout) bindings[34]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[30]
                , (MaterialCardView) bindings[0]
                , (RecyclerView) bindings[32]
                , (ImageView) bindings[1]
                , (TextView) bindings[29]
                , (TextView) bindings[24]
                , (TextView) bindings[28]
                , (AppCompatTextView) bindings[18]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (AppCompatTextView) bindings[19]
                , (TextView) bindings[11]
                , (TextView) bindings[20]
                , (TextView) bindings[23]
                , (TextView) bindings[9]
                , (TextView) bindings[26]
                , (TextView) bindings[25]
                , (TextView) bindings[7]
                , (TextView) bindings[27]
                , (TextView) bindings[12]
                , (TextView) bindings[16]
                , (TextView) bindings[31]
                , (TextView) bindings[39]
                , (TextView) bindings[38]
                , (TextView) bindings[15]
                , (SpannableTextView) bindings[5]
                , (TextView) bindings[37]
        );
        // Clears the tag on the root card, which mapBindings used to locate it. setRootTag then
        // records this binding on the root view so it can be looked up from that view later.
        rootCardView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules one rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single dirty bit is enough because nothing else is tracked. requestRebind is
                // called after the lock is released, so scheduling never holds it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag. There are no variable expressions to push into the views, so
            // they keep what the layout inflated.
            mDirtyFlags = 0;
        }
    }
}
