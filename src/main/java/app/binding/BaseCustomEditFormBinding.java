/*
 * Abstract data binding base for the activity_add_card form that holds thirteen of its views as
 * final fields. A concrete subclass finds the views and passes them to the protected constructor,
 * which forwards the component, root and local field count to ViewDataBinding and stores each
 * view. The static inflate builds the layout through DataBindingUtil's default component. It
 * returns the binding the mapper makes for that layout, typed as this base.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;

/**
 * The views of the bank card form (layout activity_add_card): the card's number, holder, expiry
 * and IBAN fields, the bank found from the number, and the places for the app bar and the
 * own / other card toggle.
 */
public abstract class BaseCustomEditFormBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnSubmit;
    @NonNull
    public final FrameLayout toggleContainer;
    @NonNull
    public final CustomEditText ibanInput;
    @NonNull
    public final CustomEditText cardNumberInput;
    @NonNull
    public final CustomEditText expYearInput;
    @NonNull
    public final CustomEditText expMonthInput;
    @NonNull
    public final CustomEditText ownerNameInput;
    @NonNull
    public final FrameLayout toolbarContainer;
    /** Opens the expiry date picker. */
    @NonNull
    public final FrameLayout expiryButton;
    @NonNull
    public final ImageView bankLogo;
    /** Holds the holder's name field; hidden for another person's card. */
    @NonNull
    public final LinearLayout ownerLayout;
    @NonNull
    public final LinearLayout bankLayout;
    @NonNull
    public final TextView bankNameText;

    /**
     * The arguments are positional and several share a type: the five CustomEditText inputs, the
     * three FrameLayouts and the two LinearLayouts can be swapped with no compile error. A swap
     * would leave, for example, expYearInput holding the month field.
     */
    protected BaseCustomEditFormBinding(Object component, View root, int localFieldCount,
            MaterialButton btnSubmit, FrameLayout toggleContainer, CustomEditText ibanInput,
            CustomEditText cardNumberInput, CustomEditText expYearInput, CustomEditText expMonthInput,
            CustomEditText ownerNameInput, FrameLayout toolbarContainer, FrameLayout expiryButton,
            ImageView bankLogo, LinearLayout ownerLayout, LinearLayout bankLayout, TextView bankNameText) {
        super(component, root, localFieldCount);
        this.btnSubmit = btnSubmit;
        this.toggleContainer = toggleContainer;
        this.ibanInput = ibanInput;
        this.cardNumberInput = cardNumberInput;
        this.expYearInput = expYearInput;
        this.expMonthInput = expMonthInput;
        this.ownerNameInput = ownerNameInput;
        this.toolbarContainer = toolbarContainer;
        this.expiryButton = expiryButton;
        this.bankLogo = bankLogo;
        this.ownerLayout = ownerLayout;
        this.bankLayout = bankLayout;
        this.bankNameText = bankNameText;
    }

    @NonNull
    public static BaseCustomEditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the layout is added to root; a null root leaves it detached
        // whatever the flag.
        return ViewDataBinding.<BaseCustomEditFormBinding>inflateInternal(inflater, R.layout.activity_add_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
