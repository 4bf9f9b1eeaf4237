/*
 * Exposes the views of layout/fragment_car_body_offers to the screen that lists car body insurance
 * offers. These are the offer list, two check boxes and four switches for cover choices, and an
 * empty state with its description. The only entry point is inflate, which goes through
 * DataBindingUtil. The views arrive through the protected constructor, so this class stores
 * references and has no state or binding logic of its own.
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
 * The car body offers: the cover choices above the list of offers, and the empty state.
 */
public abstract class FragmentCarBodyOffersBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOffers;
    @NonNull
    public final android.widget.CheckBox coverPriceFluctuation;
    @NonNull
    public final android.widget.CheckBox crash;
    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial toggleDriver;
    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial toggleNoPenalty;
    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial keyLock;
    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial thirdPartyExtension;
    @NonNull
    public final android.widget.LinearLayout llEmptyState;
    @NonNull
    public final android.widget.TextView tvDesc;

    /**
     * Each view argument lands in the field of the same name. The four switches share a type, as
     * do the two check boxes, so a swapped pair would still compile but wire the wrong toggle.
     */
    protected FragmentCarBodyOffersBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView rvOffers, android.widget.CheckBox coverPriceFluctuation, android.widget.CheckBox crash, com.google.android.material.switchmaterial.SwitchMaterial toggleDriver, com.google.android.material.switchmaterial.SwitchMaterial toggleNoPenalty, com.google.android.material.switchmaterial.SwitchMaterial keyLock, com.google.android.material.switchmaterial.SwitchMaterial thirdPartyExtension, android.widget.LinearLayout llEmptyState, android.widget.TextView tvDesc) {
        super(bindingComponent, root, localFieldCount);
        this.rvOffers = rvOffers;
        this.coverPriceFluctuation = coverPriceFluctuation;
        this.crash = crash;
        this.toggleDriver = toggleDriver;
        this.toggleNoPenalty = toggleNoPenalty;
        this.keyLock = keyLock;
        this.thirdPartyExtension = thirdPartyExtension;
        this.llEmptyState = llEmptyState;
        this.tvDesc = tvDesc;
    }

    @NonNull
    public static FragmentCarBodyOffersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil returns the binding registered for fragment_car_body_offers. With
        // attachToParent false, the parent only supplies layout params and the caller adds the
        // view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_car_body_offers, parent, attachToParent);
    }
}
