/*
 * Holds the views of the third-party offers filter, inflated from
 * layout/fragment_bime_bazaar_filter. They are the cancel and confirm buttons, a policy term radio
 * group, a liability cover slider with its min and max labels, and a chip group of coverages.
 * getRoot is narrowed to LinearLayout, and the class otherwise keeps only the references handed to
 * its constructor.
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
 * The third-party offers filter sheet: liability cover slider, policy term radios and coverage chips.
 */
public abstract class ThirdPartyOfferFilterBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton cancelButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton confirmButton;
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    /**
     * The slider's range and value come from the layout or from code. minLabel and maxLabel are
     * plain TextViews, so they change only when code sets their text.
     */
    @NonNull
    public final com.google.android.material.slider.Slider slider;
    @NonNull
    public final android.widget.TextView minLabel;
    @NonNull
    public final android.widget.TextView maxLabel;
    @NonNull
    public final com.google.android.material.chip.ChipGroup chipGroup;

    protected ThirdPartyOfferFilterBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.button.MaterialButton cancelButton, com.google.android.material.button.MaterialButton confirmButton, android.widget.RadioGroup radioGroup, com.google.android.material.slider.Slider slider, android.widget.TextView minLabel, android.widget.TextView maxLabel, com.google.android.material.chip.ChipGroup chipGroup) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.radioGroup = radioGroup;
        this.slider = slider;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
        this.chipGroup = chipGroup;
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        // The cast needs the layout's root element to be a LinearLayout. Any other root type makes
        // this line throw ClassCastException.
        return (android.widget.LinearLayout) super.getRoot();
    }

    @NonNull
    public static ThirdPartyOfferFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil returns the binding registered for this layout. With attachToParent
        // false, the caller adds the view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_bime_bazaar_filter, parent, attachToParent);
    }
}
