/*
 * Binds the car-body offers layout by finding nine views by id on the root. It passes them, in the
 * superclass constructor's order, to the class with the same simple name in package databinding;
 * the full package name is needed because the simple names clash. The layout takes no variables,
 * so a rebind only clears the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_car_body_offers layout: looks its views up by id and shows its variables.
 */
public class FragmentCarBodyOffersBinding extends databinding.FragmentCarBodyOffersBinding {
    /**
     * The value -1 sets every bit until the constructor's invalidateAll replaces it with 1.
     */
    private long dirtyFlags = -1L;

    public FragmentCarBodyOffersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The four switches are passed back to back. Swapping two of them still compiles but binds
        // the wrong toggle.
        super(bindingComponent, root, 0,
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.rvOffers),
                (android.widget.CheckBox) root.findViewById(R.id.coverPriceFluctuation),
                (android.widget.CheckBox) root.findViewById(R.id.crash),
                (com.google.android.material.switchmaterial.SwitchMaterial) root.findViewById(R.id.toggleDriver),
                (com.google.android.material.switchmaterial.SwitchMaterial) root.findViewById(R.id.toggleNoPenalty),
                (com.google.android.material.switchmaterial.SwitchMaterial) root.findViewById(R.id.keyLock),
                (com.google.android.material.switchmaterial.SwitchMaterial) root.findViewById(R.id.thirdPartyExtension),
                (android.widget.LinearLayout) root.findViewById(R.id.llEmptyState),
                (android.widget.TextView) root.findViewById(R.id.tvDesc));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since the layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing else to bind.
            dirtyFlags = 0;
        }
    }
}
