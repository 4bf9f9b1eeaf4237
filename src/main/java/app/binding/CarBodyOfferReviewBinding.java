/*
 * Exposes the review screen's three text views and its button, plus two bound variables: the offer
 * and the user info. The getters read the protected fields. The abstract setters leave storing to
 * the concrete binding, so getOffer and getUserInfo return null until a subclass stores a value.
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
 * The review of a car body purchase: the policy holder, the car and the chosen covers.
 */
public abstract class CarBodyOfferReviewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView holderText;
    @NonNull
    public final android.widget.TextView carText;
    @NonNull
    public final android.widget.TextView coversText;
    @NonNull
    public final com.google.android.material.button.MaterialButton button;
    /**
     * Null until a subclass assigns it. getOffer returns it as is.
     */
    @Nullable
    protected ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry mOffer;
    @Nullable
    protected account.User mUserInfo;

    /**
     * Stores the four views after ViewDataBinding's setup. The variables are not set here, so both
     * start null.
     */
    protected CarBodyOfferReviewBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView holderText, android.widget.TextView carText, android.widget.TextView coversText, com.google.android.material.button.MaterialButton button) {
        super(bindingComponent, root, localFieldCount);
        this.holderText = holderText;
        this.carText = carText;
        this.coversText = coversText;
        this.button = button;
    }

    @Nullable
    public ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry getOffer() {
        return mOffer;
    }

    public abstract void setOffer(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.CarBodyInquiry offer);

    @Nullable
    public account.User getUserInfo() {
        return mUserInfo;
    }

    public abstract void setUserInfo(@Nullable account.User userInfo);

    @NonNull
    public static CarBodyOfferReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate uses the data binding mapper to pick the binding class
        // registered for fragment_car_body_review, and the result is returned as this type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_car_body_review, parent, attachToParent);
    }
}
