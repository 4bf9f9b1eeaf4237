/*
 * Holds the card-to-card finalize form's views as public final fields, which a subclass
 * constructor fills in one go. inflate builds the layout and attaches it itself when asked. It
 * then returns an ExpireDateFormBinding built on the new view with the default binding component.
 * getRootView returns the scrollView field rather than the root the superclass tracks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.DividerView;
import ir.mimelin.android.widget.ExpireDateEditText;

/**
 * The views of the card-to-card finalize form (layout fragment_money_transfer_finalize): the
 * source and destination cards, the amount, the CVV2, expiry and dynamic password fields with the
 * password resend button, and the submit button.
 */
public abstract class ExpireDateFormBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnSendPinAgain;
    /** Submits the form. */
    @NonNull
    public final MaterialButton callLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CustomEditText edtCVV2;
    @NonNull
    public final CustomEditText edtPass;
    /** The card's expiry (year / month). */
    @NonNull
    public final ExpireDateEditText cardPin3;
    /** Opens the expiry date picker. */
    @NonNull
    public final MaterialButton expireDateLayout;
    @NonNull
    public final ImageView cardImage;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView bankName;
    @NonNull
    public final TextView cardNumber;
    @NonNull
    public final TextView cardOwner;
    @NonNull
    public final TextView destCardName;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView destCardNumber;
    @NonNull
    public final TextView destCardOwner;
    @NonNull
    public final TextView moneyAmount;
    @NonNull
    public final DividerView divider;

    /**
     * Each argument is stored in the field of the same name. Several share a type (three
     * MaterialButtons, eight TextViews), so a caller that swaps two of them still compiles but
     * wires the wrong view.
     */
    protected ExpireDateFormBindingBase(Object component, View root, int localFieldCount,
            MaterialButton btnSendPinAgain, MaterialButton callLayout, ConstraintLayout contentLayout,
            CustomEditText edtCVV2, CustomEditText edtPass, ExpireDateEditText cardPin3,
            MaterialButton expireDateLayout, ImageView cardImage, NestedScrollView scrollView,
            TextView bankName, TextView cardNumber, TextView cardOwner, TextView destCardName,
            TextView tvMessage, TextView destCardNumber, TextView destCardOwner, TextView moneyAmount,
            DividerView divider) {
        // No argument is checked for null, even though every field is annotated non-null. The
        // subclass must find each view before calling this constructor.
        super(component, root, localFieldCount);
        this.btnSendPinAgain = btnSendPinAgain;
        this.callLayout = callLayout;
        this.contentLayout = contentLayout;
        this.edtCVV2 = edtCVV2;
        this.edtPass = edtPass;
        this.cardPin3 = cardPin3;
        this.expireDateLayout = expireDateLayout;
        this.cardImage = cardImage;
        this.scrollView = scrollView;
        this.bankName = bankName;
        this.cardNumber = cardNumber;
        this.cardOwner = cardOwner;
        this.destCardName = destCardName;
        this.tvMessage = tvMessage;
        this.destCardNumber = destCardNumber;
        this.destCardOwner = destCardOwner;
        this.moneyAmount = moneyAmount;
        this.divider = divider;
    }

    /** The form's root (its scroll view). */
    @NonNull
    public ViewGroup getRootView() {
        // Returns the scrollView field, not getRoot(). The two are the same view only if the
        // subclass passes the root as scrollView.
        return scrollView;
    }

    /** Inflates the form and binds its views by id. */
    @NonNull
    public static ExpireDateFormBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates against root but never attaches here, so root only supplies layout params. With
        // root null, the view gets no parent's params.
        View view = inflater.inflate(R.layout.fragment_money_transfer_finalize, root, false);
        // Attaching is done by hand. If attachToRoot is true but root is null, the request is
        // ignored and the view stays detached.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        // The binding is constructed directly on the view rather than looked up by layout id.
        return new ExpireDateFormBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
