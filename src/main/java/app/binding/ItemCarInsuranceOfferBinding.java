/*
 * Shows one third-party car insurance offer. The constructor finds the title, price and discount
 * texts, the info icon, the container, the details text and the select button by id and passes
 * them to OfferItemBinding. setOffer, setInquiry and setOfferItemListener each store their value,
 * mark the binding dirty and request a rebind. executeBindings then fills the title and the
 * formatted price and discount from the ValueItem, the details text from the view model's answers,
 * and the select click. btnInfo, tvDiscount and linear are not written here.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the item_car_insurance_offer layout: looks its views up by id and shows its variables.
 */
public class ItemCarInsuranceOfferBinding extends OfferItemBinding {
    private long dirtyFlags = -1L;

    public ItemCarInsuranceOfferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) root.findViewById(R.id.tvTitle),
                (android.widget.TextView) root.findViewById(R.id.tvPrice),
                (android.widget.TextView) root.findViewById(R.id.tvDiscount),
                (android.widget.TextView) root.findViewById(R.id.tvDiscountValue),
                (android.widget.ImageView) root.findViewById(R.id.btnInfo),
                (android.widget.LinearLayout) root.findViewById(R.id.linear),
                (android.widget.TextView) root.findViewById(R.id.tvDetails),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.selectButton));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOffer(@Nullable model.ValueItem offer) {
        mOffer = offer;
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void setInquiry(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel inquiry) {
        mInquiry = inquiry;
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void setOfferItemListener(@Nullable insurance.OfferSelectListener offerItemListener) {
        mOfferItemListener = offerItemListener;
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
        // Values arrive only through the three typed setters; setVariable refuses every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // A null offer empties the title, price and discount value instead of failing.
        model.ValueItem offer = mOffer;
        tvTitle.setText(offer != null ? offer.getTitle() : null);
        tvPrice.setText(offer != null ? analytics.PriceFormatter.format(offer.getPrice()) : null);
        tvDiscountValue.setText(offer != null ? analytics.PriceFormatter.format(offer.getDiscount()) : null);
        ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel inquiry = mInquiry;
        // The details come from the inquiry alone, so they can be filled before any offer is set;
        // a null inquiry gives empty text.
        tvDetails.setText(inquiry == null ? null : ir.mimelin.android.ui.evrato.insurance.bime_bazaar.InsuranceTexts.thirdPartyAnswers(getRoot().getContext(), inquiry));
        insurance.OfferSelectListener listener = mOfferItemListener;
        // The click needs both a listener and an offer, otherwise it is removed. The lambda passes
        // the offer read at this rebind, not whatever mOffer holds when the button is tapped.
        selectButton.setOnClickListener(listener == null || offer == null ? null : v -> listener.onOfferClicked(offer));
    }
}
