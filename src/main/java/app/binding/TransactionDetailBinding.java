/*
 * Binds a transaction and an invoice to the text views of a detail layout. setVariable routes
 * variable id 1 to setTransaction and id 2 to setTransactionTexts; each setter stores its object,
 * sets its own dirty bit, notifies observers and requests a rebind. executeBindings takes and
 * clears the bits under the lock, walks the transaction's nested info to a company name and kind
 * id, and reads six amounts from the invoice. It then writes only to the views whose source
 * changed, with mDirtyFlags as the state shared by the setters, invalidateAll and executeBindings.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.insurance.Insurance;
import app.insurance.Invoice;
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company;
import ir.mimelin.android.data.model.api.transaction.Transaction;

public class TransactionDetailBinding extends TransactionDetailBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        // Indices start at 9: slots 0 to 8 hold the root and the views that receive values, which
        // mapBindings finds by their tags rather than through this table.
        viewIdToIndex.put(2131363218, 9);
        viewIdToIndex.put(2131362673, 10);
        viewIdToIndex.put(2131363211, 11);
        viewIdToIndex.put(2131363212, 12);
        viewIdToIndex.put(2131362672, 13);
        viewIdToIndex.put(2131362679, 14);
        viewIdToIndex.put(2131363335, 15);
        viewIdToIndex.put(2131362279, 16);
        viewIdToIndex.put(2131363257, 17);
        viewIdToIndex.put(2131362676, 18);
        viewIdToIndex.put(2131363276, 19);
        viewIdToIndex.put(2131362677, 20);
        viewIdToIndex.put(2131363312, 21);
        viewIdToIndex.put(2131362678, 22);
        viewIdToIndex.put(2131363247, 23);
        viewIdToIndex.put(2131362675, 24);
        viewIdToIndex.put(2131363230, 25);
        viewIdToIndex.put(2131362674, 26);
        viewIdToIndex.put(2131363086, 27);
        viewIdToIndex.put(2131362200, 28);
        viewIdToIndex.put(2131363314, 29);
        viewIdToIndex.put(2131362082, 30);
    }
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView titleView;

    public TransactionDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots cover indices 0 to 8 plus the twenty-two mapped indices 9 to 30.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includes, viewIdToIndex));
    }

    public TransactionDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts follow the base constructor's parameter order, not slot order; for example
        // slot 30, the button, comes first. Moving one entry shifts every later view into the
        // wrong field or throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[30]
            , (android.widget.CheckBox) bindings[28]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (ir.mimelin.android.widget.SpannableTextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
        );
        // The root ScrollView and titleView are declared here rather than in the base class, and
        // executeBindings writes the payable amount into titleView.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[8];
        this.titleView.setTag(null);
        // These base-class views receive values in executeBindings; their tags are cleared now
        // that mapBindings has found them.
        this.companyNameView.setTag(null);
        this.deliveryCostView.setTag(null);
        this.discountView.setTag(null);
        this.totalPriceView.setTag(null);
        this.priceView.setTag(null);
        this.taxCostView.setTag(null);
        this.numberView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both masks in executeBindings (0x4 & 0x5 = 0x4 and 0x4 & 0x6 =
                // 0x4), so one full pass refreshes both the transaction views and the invoice
                // views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller knows the variable is not handled here; an
        // object of the wrong type for id 1 or 2 fails the cast with ClassCastException.
        if (1 == variableId) {
            setTransaction((Transaction) variable);
        }
        else if (2 == variableId) {
            setTransactionTexts((Invoice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTransaction(@Nullable Transaction Transaction) {
        this.mTransaction = Transaction;
        synchronized(this) {
            // Bit 0x1 matches only the 0x5 mask, so the next pass rewrites just the company name
            // and number views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setTransactionTexts(@Nullable Invoice TransactionTexts) {
        this.mInvoice = TransactionTexts;
        synchronized(this) {
            // Bit 0x2 matches only the 0x6 mask, so the next pass rewrites just the six amount
            // views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means a setter that runs during this pass
            // sets a fresh bit, and the next pass still sees it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String transactionInfoInsuranceKindId = null;
        String transactionInfoInsuranceKindCompanyName = null;
        Transaction.Info transactionInfo = null;
        Insurance transactionInfoInsurance = null;
        Insurance.InsuranceKind transactionInfoInsuranceKind = null;
        Integer transactionInfoInsuranceKindIdObj = null;
        Company transactionInfoInsuranceKindCompany = null;
        SpannableStringBuilder transactionTextsPrice = null;
        SpannableStringBuilder transactionTextsPayableAmount = null;
        SpannableStringBuilder transactionTextsTaxCost = null;
        SpannableStringBuilder transactionTextsTotalPrice = null;
        SpannableStringBuilder transactionTextsDeliveryCost = null;
        SpannableStringBuilder transactionTextsDiscount = null;
        Transaction transaction = mTransaction;
        Invoice transactionTexts = mInvoice;

        // 0x5 covers the transaction bit and the full-rebind bit. Each getter in the chain runs
        // only when the link before it is non-null, so a missing info, insurance, kind, id or
        // company leaves the matching string null instead of throwing.
        if ((dirtyFlags & 0x5L) != 0) {


                if (transaction != null) {
                    // read transaction.info
                    transactionInfo = transaction.getInfo();
                }


                if (transactionInfo != null) {
                    // read transaction.info.insurance
                    transactionInfoInsurance = transactionInfo.getInsurance();
                }


                if (transactionInfoInsurance != null) {
                    // read transaction.info.insurance.kind
                    transactionInfoInsuranceKind = transactionInfoInsurance.getKind();
                }


                if (transactionInfoInsuranceKind != null) {
                    // read transaction.info.insurance.kind.id
                    transactionInfoInsuranceKindIdObj = transactionInfoInsuranceKind.getId();
                    // read transaction.info.insurance.kind.company
                    transactionInfoInsuranceKindCompany = transactionInfoInsuranceKind.getCompany();
                }


                // The boxed id is turned into text, so an id of 42 becomes "42".
                if (transactionInfoInsuranceKindIdObj != null) {
                    // read transaction.info.insurance.kind.id.toString()
                    transactionInfoInsuranceKindId = transactionInfoInsuranceKindIdObj.toString();
                }


                if (transactionInfoInsuranceKindCompany != null) {
                    // read transaction.info.insurance.kind.company.name
                    transactionInfoInsuranceKindCompanyName = transactionInfoInsuranceKindCompany.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null invoice all six values stay null, and TextView.setText(null) shows
                // empty text.
                if (transactionTexts != null) {
                    transactionTextsPrice = transactionTexts.getPrice();
                    transactionTextsPayableAmount = transactionTexts.getPayableAmount();
                    transactionTextsTaxCost = transactionTexts.getTaxCost();
                    transactionTextsTotalPrice = transactionTexts.getTotalPrice();
                    transactionTextsDeliveryCost = transactionTexts.getDeliveryCost();
                    transactionTextsDiscount = transactionTexts.getDiscount();
                }
        }
        // Trace: setTransaction alone leaves flags at 0x1. Then 0x1 & 0x5 is nonzero, so these two
        // views update, while 0x1 & 0x6 is 0, so the amount views keep their text.
        if ((dirtyFlags & 0x5L) != 0) {
                app.shop.ui.BindingAdapters.bindText(this.companyNameView, transactionInfoInsuranceKindCompanyName);
                app.shop.ui.BindingAdapters.bindText(this.numberView, transactionInfoInsuranceKindId);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                this.deliveryCostView.setText(transactionTextsDeliveryCost);
                this.discountView.setText(transactionTextsDiscount);
                this.totalPriceView.setText(transactionTextsTotalPrice);
                this.priceView.setText(transactionTextsPrice);
                this.taxCostView.setText(transactionTextsTaxCost);
                // titleView shows the invoice's payable amount.
                this.titleView.setText(transactionTextsPayableAmount);
        }
    }
    // dirty flags: 0x1 transaction, 0x2 transaction texts, 0x4 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
