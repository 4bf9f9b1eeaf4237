/*
 * Binds a linear root holding a container, an image and three text views to base class fields,
 * with no data variables. A six-slot array is filled by view id and cast in the base constructor's
 * order, and slot 0 becomes the root layout. The dirty flag only records a pending rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yalantis.ucrop.R;

public class ContainerLinearBinding extends BaseContainerLinearBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;

    // view id -> index in the bindings array
    static {
        viewIdMap = new SparseIntArray();
        // Only this key comes from the imported R class; the others are literal id values. Slot 0,
        // the root, has no key.
        viewIdMap.put(R.id.container, 1);
        viewIdMap.put(2131362563, 2);
        viewIdMap.put(2131363208, 3);
        viewIdMap.put(2131363243, 4);
        viewIdMap.put(2131363213, 5);
    }

    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1;

    public ContainerLinearBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
        this(binding, root, ViewDataBinding.mapBindings(binding, root, 6, includedLayouts, viewIdMap));
    }

    public ContainerLinearBinding(DataBindingComponent binding, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 5 is passed before
        // slot 4. Changing a map entry therefore changes which text view field receives which
        // view.
        super(binding, root, 0,
                (ConstraintLayout) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[4]);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only clears the flag that
            // hasPendingBindings reads.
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
