/*
 * Binds a constraint root to base class fields, with no data variables. The root holds five custom
 * edit texts, three frames, two linear layouts, an image, a text view and a button. The short
 * constructor maps the tree into fourteen slots by view id, and the long one casts them in the
 * base constructor's order and keeps slot 0 as root. The dirty flag is set on invalidate and
 * cleared when bindings run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;

public class CustomEditFormBinding extends BaseCustomEditFormBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;

    // view id -> index in the bindings array
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362432, 1);
        viewIdMap.put(2131362184, 2);
        viewIdMap.put(2131362728, 3);
        // These two id values are also keyed in ContainerLinearBinding, where they too are cast to
        // an ImageView and a TextView.
        viewIdMap.put(2131362563, 4);
        viewIdMap.put(2131363208, 5);
        viewIdMap.put(2131362393, 6);
        viewIdMap.put(2131362379, 7);
        viewIdMap.put(2131362606, 8);
        viewIdMap.put(2131362385, 9);
        viewIdMap.put(2131362384, 10);
        viewIdMap.put(2131362445, 11);
        viewIdMap.put(2131362358, 12);
        viewIdMap.put(2131362110, 13);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    public CustomEditFormBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        // Fourteen is the root plus the thirteen mapped ids, so this count and the map must change
        // together.
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 14, includedLayouts, viewIdMap));
    }

    public CustomEditFormBinding(DataBindingComponent binding, View root, Object[] bindings) {
        // Slots are read out of order: the button is slot 13 and the first edit text is slot 12.
        // Each cast must match the type of the view whose id maps to that slot.
        super(binding, root, 0,
                (MaterialButton) bindings[13],
                (FrameLayout) bindings[2],
                (CustomEditText) bindings[12],
                (CustomEditText) bindings[7],
                (CustomEditText) bindings[10],
                (CustomEditText) bindings[9],
                (CustomEditText) bindings[6],
                (FrameLayout) bindings[1],
                (FrameLayout) bindings[11],
                (ImageView) bindings[4],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[3],
                (TextView) bindings[5]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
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
        // Runs after the lock is released and schedules a later binding pass instead of running
        // one now.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
