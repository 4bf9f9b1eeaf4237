/*
 * Concrete RadioOptionsBindingBase for a FrameLayout-rooted panel with a button, six images,
 * another FrameLayout, a RadioGroup with two MaterialRadioButtons, and four text views.
 * mapBindings fills a sixteen-slot array, and the constructor casts each slot to the base's
 * parameter types. The panel has no variables. The dirty flag starts set, is guarded by the
 * instance lock, and is cleared by executeBindings without any view being changed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class RadioOptionsBinding extends RadioOptionsBindingBase {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    public RadioOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0 plus the fifteen ids mapped at slots 1 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public RadioOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is the eleventh argument, and slot 5 is a second FrameLayout passed
        // earlier. The radio buttons come from slots 3 and 4 and the RadioGroup from slot 2.
        // Reordering the static map means reordering these casts.
        super(bindingComponent, root, 0, (MaterialButton) bindings[15], (ImageView) bindings[14], (ImageView) bindings[11], (ImageView) bindings[8], (ImageView) bindings[12], (ImageView) bindings[9], (ImageView) bindings[6], (FrameLayout) bindings[5], (RadioGroup) bindings[2], (MaterialRadioButton) bindings[3], (FrameLayout) bindings[0], (MaterialRadioButton) bindings[4], (TextView) bindings[13], (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        // rootLayout comes from slot 0 through the base constructor; its tag is cleared before
        // this binding is stored on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit; any nonzero value reads as pending.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ignores every variable id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so there is never a change to report.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363318, 1);
        sViewsWithIds.put(2131362943, 2);
        sViewsWithIds.put(2131362949, 3);
        sViewsWithIds.put(2131362999, 4);
        sViewsWithIds.put(2131362862, 5);
        sViewsWithIds.put(2131362573, 6);
        sViewsWithIds.put(2131363290, 7);
        sViewsWithIds.put(2131362567, 8);
        sViewsWithIds.put(2131362572, 9);
        sViewsWithIds.put(2131363270, 10);
        sViewsWithIds.put(2131362566, 11);
        sViewsWithIds.put(2131362571, 12);
        sViewsWithIds.put(2131363251, 13);
        sViewsWithIds.put(2131362565, 14);
        sViewsWithIds.put(2131362082, 15);
    }
}
