/*
 * Holds the finalize layout's views. These are eight label text views, each with a matching value
 * view (car, company, number, price, discount, delivery cost, tax cost and total), plus the
 * insurance name, eight dividers, the terms check box and its text, the invoice card and the
 * submit button. Two inputs feed it: a Transaction through the abstract setTransaction, and an
 * Invoice through setInvoice, which hands it on to the abstract setTransactionTexts. inflate
 * builds fragment_bime_bazaar_finalize through DataBindingUtil, which returns the binding
 * registered for that layout as this type.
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
 * The finalize step of a car insurance purchase: the purchase, its invoice, the terms check box and pay.
 */
public abstract class TransactionDetailBindingBase extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    /**
     * This binding keeps no checked state of its own; the check box view itself holds it.
     */
    @NonNull
    public final android.widget.CheckBox termsCheckBox;
    @NonNull
    public final com.google.android.material.card.MaterialCardView invoiceCard;
    /**
     * divider1 through divider8 are plain View separators that carry no data.
     */
    @NonNull
    public final android.view.View divider1;
    @NonNull
    public final android.view.View divider2;
    @NonNull
    public final android.view.View divider3;
    @NonNull
    public final android.view.View divider4;
    @NonNull
    public final android.view.View divider5;
    @NonNull
    public final android.view.View divider6;
    @NonNull
    public final android.view.View divider7;
    @NonNull
    public final android.view.View divider8;
    @NonNull
    public final android.widget.TextView carNameText;
    @NonNull
    public final android.widget.TextView companyNameView;
    @NonNull
    public final android.widget.TextView deliveryCostView;
    @NonNull
    public final android.widget.TextView discountView;
    /**
     * The only value text view without a matching label field.
     */
    @NonNull
    public final android.widget.TextView insuranceNameText;
    @NonNull
    public final android.widget.TextView numberView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView taxCostView;
    @NonNull
    public final android.widget.TextView totalPriceView;
    @NonNull
    public final android.widget.TextView carNameLabel;
    @NonNull
    public final android.widget.TextView companyNameLabel;
    @NonNull
    public final android.widget.TextView deliveryCostLabel;
    @NonNull
    public final android.widget.TextView discountLabel;
    @NonNull
    public final android.widget.TextView priceLabel;
    @NonNull
    public final android.widget.TextView taxCostLabel;
    @NonNull
    public final ir.mimelin.android.widget.SpannableTextView termsText;
    @NonNull
    public final android.widget.TextView totalPriceLabel;
    @NonNull
    public final android.widget.TextView numberLabel;
    /**
     * Returned by getTransaction; this class never writes it, so it is null unless a subclass
     * assigns it.
     */
    @Nullable
    protected ir.mimelin.android.data.model.api.transaction.Transaction mTransaction;

    protected TransactionDetailBindingBase(Object bindingComponent, View root, int localFieldCount, com.google.android.material.button.MaterialButton submitButton, android.widget.CheckBox termsCheckBox, com.google.android.material.card.MaterialCardView invoiceCard, android.view.View divider1, android.view.View divider2, android.view.View divider3, android.view.View divider4, android.view.View divider5, android.view.View divider6, android.view.View divider7, android.view.View divider8, android.widget.TextView carNameText, android.widget.TextView companyNameView, android.widget.TextView deliveryCostView, android.widget.TextView discountView, android.widget.TextView insuranceNameText, android.widget.TextView numberView, android.widget.TextView priceView, android.widget.TextView taxCostView, android.widget.TextView totalPriceView, android.widget.TextView carNameLabel, android.widget.TextView companyNameLabel, android.widget.TextView deliveryCostLabel, android.widget.TextView discountLabel, android.widget.TextView priceLabel, android.widget.TextView taxCostLabel, ir.mimelin.android.widget.SpannableTextView termsText, android.widget.TextView totalPriceLabel, android.widget.TextView numberLabel) {
        // Twenty-nine views are assigned by position. Most are typed TextView or View, so a
        // swapped argument compiles and puts a value into the wrong label or divider field.
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.termsCheckBox = termsCheckBox;
        this.invoiceCard = invoiceCard;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.divider7 = divider7;
        this.divider8 = divider8;
        this.carNameText = carNameText;
        this.companyNameView = companyNameView;
        this.deliveryCostView = deliveryCostView;
        this.discountView = discountView;
        this.insuranceNameText = insuranceNameText;
        this.numberView = numberView;
        this.priceView = priceView;
        this.taxCostView = taxCostView;
        this.totalPriceView = totalPriceView;
        this.carNameLabel = carNameLabel;
        this.companyNameLabel = companyNameLabel;
        this.deliveryCostLabel = deliveryCostLabel;
        this.discountLabel = discountLabel;
        this.priceLabel = priceLabel;
        this.taxCostLabel = taxCostLabel;
        this.termsText = termsText;
        this.totalPriceLabel = totalPriceLabel;
        this.numberLabel = numberLabel;
    }

    @Nullable
    public ir.mimelin.android.data.model.api.transaction.Transaction getTransaction() {
        return mTransaction;
    }

    /**
     * Abstract: the subclass decides how a Transaction, or null, reaches the views.
     */
    public abstract void setTransaction(@Nullable ir.mimelin.android.data.model.api.transaction.Transaction transaction);

    @NonNull
    public static TransactionDetailBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil resolves the binding class for fragment_bime_bazaar_finalize, and the
        // result is returned as this type. With attachToParent false, the parent only lends layout
        // parameters.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_bime_bazaar_finalize, parent, attachToParent);
    }

    /**
     * getInvoice reads it, but no code in this class assigns it, not even setInvoice.
     */
    @Nullable
    protected app.insurance.Invoice mInvoice;

    @Nullable
    public app.insurance.Invoice getInvoice() {
        return mInvoice;
    }

    /** The invoice under the name the finalize screen sets it by. */
    public void setInvoice(@Nullable app.insurance.Invoice invoice) {
        // Forwards the invoice, null included, to setTransactionTexts and stores nothing itself,
        // so what getInvoice returns afterwards depends on that subclass method.
        setTransactionTexts(invoice);
    }

    /**
     * Receives every invoice passed to setInvoice; a null invoice arrives here unchanged.
     */
    public abstract void setTransactionTexts(@Nullable app.insurance.Invoice invoice);
}
