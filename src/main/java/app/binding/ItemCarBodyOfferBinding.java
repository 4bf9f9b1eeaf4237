/*
 * Shows one car body insurance offer. The constructor finds the title, price, discount and covers
 * texts, the arrow, the list container and the select button by id, and passes them to
 * databinding.ItemCarBodyOfferBinding. Each of the three setters stores its value in the inherited
 * field, marks the binding dirty and requests a rebind. executeBindings then writes the offer's
 * title and formatted price and discount, the covers text built from the option, and the select
 * click. The setters may run in any order, since each rebind reads all three fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the item_car_body_offer layout: looks its views up by id and shows its variables.
 */
public class ItemCarBodyOfferBinding extends databinding.ItemCarBodyOfferBinding {
    private long dirtyFlags = -1L;

    public ItemCarBodyOfferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) root.findViewById(R.id.tvTitle),
                (android.widget.TextView) root.findViewById(R.id.tvPrice),
                (android.widget.TextView) root.findViewById(R.id.tvDiscount),
                (android.widget.TextView) root.findViewById(R.id.tvDiscountTitle),
                (android.widget.TextView) root.findViewById(R.id.tvDiscountValue),
                (android.widget.ImageView) root.findViewById(R.id.expandArrow),
                (android.widget.LinearLayout) root.findViewById(R.id.linear),
                (android.widget.TextView) root.findViewById(R.id.tvCovers),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.selectButton));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOffer(@Nullable inquiry.InquiryResponse.Offer offer) {
        mOffer = offer;
        synchronized (this) {
            // All setters share the one flag bit, so setting any variable redraws every bound
            // view.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void setBimeOption(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry bimeOption) {
        mBimeOption = bimeOption;
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void setOnOfferItemClickListener(@Nullable bimebazaar.OfferItemClickListener onOfferItemClickListener) {
        mOnOfferItemClickListener = onOfferItemClickListener;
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
        // Returns false for any id, so values reach this binding only through the typed setters,
        // not through setVariable.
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
        // Reads the field once into a local, so the texts and the click lambda below all use the
        // same offer.
        inquiry.InquiryResponse.Offer offer = mOffer;
        // A null offer gives empty text for the title, price and discount value instead of
        // failing.
        tvTitle.setText(offer != null ? offer.getTitle() : null);
        tvPrice.setText(offer != null ? analytics.PriceFormatter.format(offer.getPrice()) : null);
        tvDiscountValue.setText(offer != null ? analytics.PriceFormatter.format(offer.getDiscount()) : null);
        ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry option = mBimeOption;
        // The covers text depends only on the option, so it can be filled before any offer is set.
        tvCovers.setText(option == null ? null : ir.mimelin.android.ui.evrato.insurance.bime_bazaar.InsuranceTexts.carBodyCovers(getRoot().getContext(), option));
        bimebazaar.OfferItemClickListener listener = mOnOfferItemClickListener;
        // Removes the click listener unless both the listener and the offer are set. The lambda
        // captures this rebind's offer, so a later setOffer takes effect only when the next rebind
        // installs a new listener.
        selectButton.setOnClickListener(listener == null || offer == null ? null : v -> listener.onOfferItemClick(offer));
    }
}
