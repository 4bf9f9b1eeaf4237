/*
 * Binds one row of the car body offer list from layout/item_car_body_offer. Besides the view
 * references it holds three layout variables: the offer shown, the inquiry the offer answers, and
 * a click listener. Each variable has a concrete getter over its protected field and an abstract
 * setter. The concrete binding that inflate returns implements the setters and owns writing the
 * fields the getters read.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * One car body offer: insurer, price and discount, and the covers it was asked with under the expand arrow.
 */
public abstract class ItemCarBodyOfferBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvDiscount;
    @NonNull
    public final android.widget.TextView tvDiscountTitle;
    @NonNull
    public final android.widget.TextView tvDiscountValue;
    @NonNull
    public final android.widget.ImageView expandArrow;
    @NonNull
    public final android.widget.LinearLayout linear;
    @NonNull
    public final android.widget.TextView tvCovers;
    @NonNull
    public final com.google.android.material.button.MaterialButton selectButton;
    /**
     * Null until setOffer supplies a value, and getOffer returns the field as it is.
     */
    @Nullable
    protected inquiry.InquiryResponse.Offer mOffer;
    /**
     * The inquiry the offer was asked with. It is null until setBimeOption supplies one.
     */
    @Nullable
    protected ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry mBimeOption;
    /**
     * Listener variable for the row. It is null until setOnOfferItemClickListener supplies one.
     */
    @Nullable
    protected bimebazaar.OfferItemClickListener mOnOfferItemClickListener;

    /**
     * Nine views are assigned by position, and five TextViews come in a row. Swapping two of them
     * would compile and put text in the wrong view.
     */
    protected ItemCarBodyOfferBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView tvTitle, android.widget.TextView tvPrice, android.widget.TextView tvDiscount, android.widget.TextView tvDiscountTitle, android.widget.TextView tvDiscountValue, android.widget.ImageView expandArrow, android.widget.LinearLayout linear, android.widget.TextView tvCovers, com.google.android.material.button.MaterialButton selectButton) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvPrice = tvPrice;
        this.tvDiscount = tvDiscount;
        this.tvDiscountTitle = tvDiscountTitle;
        this.tvDiscountValue = tvDiscountValue;
        this.expandArrow = expandArrow;
        this.linear = linear;
        this.tvCovers = tvCovers;
        this.selectButton = selectButton;
    }

    @Nullable
    public inquiry.InquiryResponse.Offer getOffer() {
        return mOffer;
    }

    /**
     * Abstract, so the concrete binding decides how the value reaches mOffer and the views.
     * Passing null leaves getOffer returning null.
     */
    public abstract void setOffer(@Nullable inquiry.InquiryResponse.Offer offer);

    @Nullable
    public ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry getBimeOption() {
        return mBimeOption;
    }

    public abstract void setBimeOption(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry bimeOption);

    @Nullable
    public bimebazaar.OfferItemClickListener getOnOfferItemClickListener() {
        return mOnOfferItemClickListener;
    }

    public abstract void setOnOfferItemClickListener(@Nullable bimebazaar.OfferItemClickListener onOfferItemClickListener);

    @NonNull
    public static ItemCarBodyOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil picks the binding registered for item_car_body_offer. With
        // attachToParent false, the parent only supplies layout params, as a list row needs.
        return DataBindingUtil.inflate(inflater, R.layout.item_car_body_offer, parent, attachToParent);
    }
}
