/*
 * Gives the car insurance offer row's views as final fields and carries three bound inputs: the
 * offer item, the third-party inquiry view model and a selection listener. Each getter only
 * returns its protected field, and a subclass handles setting through the abstract setters.
 * inflate builds the item_car_insurance_offer layout through DataBindingUtil.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * One third-party offer: insurer, price and discount, and what it was asked for under the info button.
 */
public abstract class OfferItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvDiscount;
    @NonNull
    public final android.widget.TextView tvDiscountValue;
    @NonNull
    public final android.widget.ImageView btnInfo;
    @NonNull
    public final android.widget.LinearLayout linear;
    @NonNull
    public final android.widget.TextView tvDetails;
    @NonNull
    public final com.google.android.material.button.MaterialButton selectButton;
    /**
     * Null until a subclass assigns it; getOffer returns whatever is stored, including null.
     */
    @Nullable
    protected model.ValueItem mOffer;
    @Nullable
    protected ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel mInquiry;
    @Nullable
    protected insurance.OfferSelectListener mOfferItemListener;

    /**
     * Views are assigned in parameter order. Five of the eight are TextViews, so swapping two of
     * them still compiles but binds the wrong view.
     */
    protected OfferItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView tvTitle, android.widget.TextView tvPrice, android.widget.TextView tvDiscount, android.widget.TextView tvDiscountValue, android.widget.ImageView btnInfo, android.widget.LinearLayout linear, android.widget.TextView tvDetails, com.google.android.material.button.MaterialButton selectButton) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvPrice = tvPrice;
        this.tvDiscount = tvDiscount;
        this.tvDiscountValue = tvDiscountValue;
        this.btnInfo = btnInfo;
        this.linear = linear;
        this.tvDetails = tvDetails;
        this.selectButton = selectButton;
    }

    @Nullable
    public model.ValueItem getOffer() {
        return mOffer;
    }

    public abstract void setOffer(@Nullable model.ValueItem offer);

    @Nullable
    public ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel getInquiry() {
        return mInquiry;
    }

    public abstract void setInquiry(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel inquiry);

    @Nullable
    public insurance.OfferSelectListener getOfferItemListener() {
        return mOfferItemListener;
    }

    public abstract void setOfferItemListener(@Nullable insurance.OfferSelectListener offerItemListener);

    @NonNull
    public static OfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil chooses the binding class registered for item_car_insurance_offer, and
        // the result is returned as this type. With attachToParent false, parent only supplies
        // layout parameters and the row is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.item_car_insurance_offer, parent, attachToParent);
    }
}
