/*
 * Builds the code-entry binding from an inflated tree rooted in a ScrollView. The first
 * constructor walks the tree once using twelve ids to fill a thirteen-slot array, then delegates
 * to the array constructor. That constructor casts every slot into the inherited fields, keeps the
 * root, tags it and requests a first rebind. No variables or observed fields are bound, so the
 * dirty flag is the only changing state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerifyCodeBindingImpl extends VerifyCodeBinding2 {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Twelve ids fill slots 1 to 12, and slot 0 holds the root. The table is specific to this
        // class, so ids shared with other bindings do not clash.
        viewIdMap.put(2131363214, 1);
        viewIdMap.put(2131362430, 2);
        viewIdMap.put(2131362501, 3);
        viewIdMap.put(2131363255, 4);
        viewIdMap.put(2131362380, 5);
        viewIdMap.put(2131362110, 6);
        viewIdMap.put(2131362716, 7);
        viewIdMap.put(2131362112, 8);
        viewIdMap.put(2131362104, 9);
        viewIdMap.put(2131363295, 10);
        viewIdMap.put(2131363250, 11);
        viewIdMap.put(2131362105, 12);
    }
    // views
    @NonNull
    public final android.widget.ScrollView rootScrollView;

    public VerifyCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }
    public VerifyCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts do not follow slot order. For example, firstButton is slot 9, secondButton
        // slot 12, codeInput slot 5, legalText slot 4 and footerText slot 10. Changing the id
        // table therefore requires checking every cast here.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (ir.mimelin.android.widget.VerifyCodeEditText) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (ir.mimelin.android.widget.SpannableTextView) bindings[11]
            , (ir.mimelin.android.widget.SpannableTextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
