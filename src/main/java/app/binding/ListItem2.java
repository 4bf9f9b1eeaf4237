/*
 * Abstract data binding for layout/fragment_order_review. It keeps the title, price and details
 * texts and the next button as final fields, and holds two variables: the ThirdPartyViewModel and
 * the chosen ValueItem. The getters only read the protected fields, while the abstract setters
 * leave storing the value and requesting a rebind to the subclass.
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
 * The review of the chosen third-party offer: the insurer, the price and the answers it was asked for.
 */
public abstract class ListItem2 extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView detailsText;
    @NonNull
    public final com.google.android.material.button.MaterialButton nextButton;
    /**
     * Protected so the subclass's setter and executeBindings can read and write it directly; it
     * stays null until set.
     */
    @Nullable
    protected ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel mViewModel;
    @Nullable
    protected model.ValueItem mValueItem;

    protected ListItem2(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleText, android.widget.TextView priceText, android.widget.TextView detailsText, com.google.android.material.button.MaterialButton nextButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.priceText = priceText;
        this.detailsText = detailsText;
        this.nextButton = nextButton;
    }

    @Nullable
    public ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel viewModel);

    @Nullable
    public model.ValueItem getValueItem() {
        return mValueItem;
    }

    public abstract void setValueItem(@Nullable model.ValueItem valueItem);

    @NonNull
    public static ListItem2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate is generic in its return type, so its result is cast to
        // ListItem2 here; a ClassCastException follows if the mapper builds another type for
        // fragment_order_review.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_order_review, parent, attachToParent);
    }
}
