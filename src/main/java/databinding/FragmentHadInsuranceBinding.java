/*
 * Gives the had-insurance step its title, the radio group that holds the answers and the next
 * button, all from layout/fragment_had_insurance. The class only stores these three references,
 * and the chosen answer is whichever radio button in radioGroup is checked.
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
 * The had-insurance question: its title, the three answers and next.
 */
public abstract class FragmentHadInsuranceBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.RadioGroup radioGroup;
    @NonNull
    public final com.google.android.material.button.MaterialButton nextButton;

    protected FragmentHadInsuranceBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleView, android.widget.RadioGroup radioGroup, com.google.android.material.button.MaterialButton nextButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.radioGroup = radioGroup;
        this.nextButton = nextButton;
    }

    @NonNull
    public static FragmentHadInsuranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates through DataBindingUtil, which returns the binding registered for
        // fragment_had_insurance. With attachToParent false, the caller adds the view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_had_insurance, parent, attachToParent);
    }
}
