/*
 * Binds the car-body review layout. setOffer and setUserInfo store their values, mark the binding
 * dirty and request a rebind. executeBindings then writes the holder's name, the car text and the
 * covers text from those stored values. Both setters share a single dirty bit, so any change
 * rewrites all three texts.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_car_body_review layout: looks its views up by id and shows its variables.
 */
public class FragmentCarBodyReviewBinding extends CarBodyOfferReviewBinding {
    private long dirtyFlags = -1L;

    public FragmentCarBodyReviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) root.findViewById(R.id.holderText),
                (android.widget.TextView) root.findViewById(R.id.carText),
                (android.widget.TextView) root.findViewById(R.id.coversText),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.button));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOffer(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry offer) {
        // The offer is stored before the flag is raised, so the rebind that follows reads the new
        // offer.
        mOffer = offer;
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void setUserInfo(@Nullable account.User userInfo) {
        mUserInfo = userInfo;
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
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
        // Variables are set only through the typed setters; this id-based path accepts none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the fields are read. A setter called while binding runs
        // therefore marks the binding dirty again and requests another pass.
        synchronized (this) {
            dirtyFlags = 0;
        }
        account.User user = mUserInfo;
        // A null user or a null offer sets the matching texts to null, which shows them empty. The
        // covers text also needs the root's context.
        holderText.setText(user != null ? user.getFullName() : null);
        ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry inquiry = mOffer;
        carText.setText(inquiry == null ? null : ir.mimelin.android.ui.evrato.insurance.bime_bazaar.InsuranceTexts.car(inquiry));
        coversText.setText(inquiry == null ? null : ir.mimelin.android.ui.evrato.insurance.bime_bazaar.InsuranceTexts.carBodyCovers(getRoot().getContext(), inquiry));
    }
}
