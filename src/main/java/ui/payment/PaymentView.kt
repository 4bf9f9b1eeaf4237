/*
 * Declares the callbacks through which presenters drive a payment screen: messages, loading,
 * errors, and handing over created requests together with their payment URL and app settings. Most
 * members are abstract; the default members adapt other argument shapes to them, mostly by doing
 * nothing when a result, link or bill is null. Several names are overloaded, so which member runs
 * depends on the static type of the request argument. The companion object and PaymentViewDefaults
 * reach a screen from code that holds only an Activity or a Context.
 */
package ui.payment

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import app.bill.BillMobileInfoRequest
import app.bill.BillTransactionRequest
import billing.BillInfo
import api.bill.BillPaymentHelper
import common.SafeResult
import contact.ContactInfo
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightInfo
import app.flight.model.UrlResponse
import inquiry2.InquiryRequest
import inquiry2.LicenseStatusRequest
import inquiry.MotorFinesInquiryRequest
import inquiry2.NegativeScoreRequest
import inquiry2.PoliceTransactionRequest
import app.insurance.fire.PrivoTraPurchaseRequest
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.ChargeRequest
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import java.util.ArrayList
import markup.ApiResponse
import mpl.MplTokenResponse
import api.response.PaymentUrlResponse
import api.response.WithdrawalResponse
import app.model.AppSettings

interface PaymentView {
    fun showResourceError(@StringRes resId: Int)
    fun clearInputs()
    /**
     * Overloaded by the default submitVehicleRequest that takes a TransactionCharity; the
     * argument's type decides which one runs.
     */
    fun submitVehicleRequest(request: InquiryRequest, result: PaymentUrlResponse?, setting: AppSettings)
    fun clearForm()
    fun validateText(text: String?) : Boolean
    fun showPaymentResult(transaction: Transaction, linkResponse: UrlResponse)
    fun showResult(result: SafeResult)
    fun displayMessage(message: String)
    fun submitFineRequest(request: LicenseStatusRequest, result: PaymentUrlResponse?, setting: AppSettings)
    fun submitFlightBooking(request: FlightBookingRequest, flightInfo: FlightInfo, result: PaymentUrlResponse?, setting: AppSettings)
    /**
     * The bill is the nested BillPaymentHelper.BillDetails type, not the imported billing.BillInfo
     * that submitBillInquiry takes.
     */
    fun submitBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillDetails?, result: PaymentUrlResponse?, setting: AppSettings)
    /**
     * Overriding members cannot redeclare this default, so a caller that omits the argument, as
     * the companion does, passes false.
     */
    fun showMustLoginDialog(comebackToThisActivityAfterLogin: Boolean = false)
    fun showPaymentUrl(paymentUrlResponse: PaymentUrlResponse)
    fun submitTransaction(request: AddCreditRequest, paymentUrlResponse: PaymentUrlResponse?, setting: AppSettings)
    fun submitMobileTopUp(request: MobileTopUpTransactionRequest, paymentUrlResponse: PaymentUrlResponse?, setting: AppSettings)
    /**
     * The cards and the amount default to null; paymentUrlResponse must be non-null, while the
     * token response may be null.
     */
    fun openMplActivity(
        mplTokenResponse: MplTokenResponse?,
        paymentUrlResponse: PaymentUrlResponse,
        sourceCard: DebitCard? = null,
        destinationCard: DebitCard? = null,
        amount: String? = null
    )
    /**
     * The one-argument overload below passes true; showPdfLink passes false.
     */
    fun openUrl(url: String, isInAppBrowser: Boolean)

    /** Opens [url] in the app's browser. */
    fun openUrl(url: String) = openUrl(url, true)
    fun showMessage(message: String, anchorView: View? = null)
    fun submitBillInquiry(request: BillMobileInfoRequest, billInfo: BillInfo?, result: PaymentUrlResponse?, setting: AppSettings)
    /**
     * Unlike most submit members, this one takes a non-null result, so the caller must already
     * have the payment URL.
     */
    fun submitMotorFinesInquiry(request: MotorFinesInquiryRequest, result: PaymentUrlResponse, setting: AppSettings)
    /**
     * Takes a non-null BillPaymentHelper.BillInfo; onBillInfoLoaded is the way in that skips a
     * null bill.
     */
    fun confirmBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillInfo)
    /**
     * This is the NegativeScoreRequest overload of submitInquiry; the default further down takes
     * an InquiryRequest.
     */
    fun submitInquiry(request: NegativeScoreRequest, result: PaymentUrlResponse?, setting: AppSettings)
    fun submitCardTransfer(request: TransactionCharity, result: PaymentUrlResponse?, setting: AppSettings)
    fun showInvoiceInfo(invoiceNumber: String, apiKey: String, info: String)
    fun showEmptyState()
    fun submitInvoicePayment(invoiceNumber: String, apiKey: String, identifier: String, info: String)
    fun submitCartRequest(request: PrivoTraPurchaseRequest, result: PaymentUrlResponse, setting: AppSettings)
    fun submitCartPayment(cartName: String, bills: String, result: PaymentUrlResponse?, setting: AppSettings)
    fun hideLoading()
    fun showTransactionReceipt(transaction: Transaction?)
    fun showErrorMessage(message: String, anchorView: View? = null)
    fun showLoading()
    fun renameRole(newRoleName: String, oldRoleName: String)
    fun finish()
    fun showMplToken(mplTokenResponse: MplTokenResponse?)
    fun showProgress()
    fun showServerError(error: String?, code: String?)
    fun submitPayment(request: ChargeRequest, result: WithdrawalResponse)
    fun showTitleResource(@StringRes resId: Int)
    fun onPhoneNumberSelected(userPhoneNumber: ContactInfo, position: Int)
    fun submitCharge(request: ChargeRequest, result: WithdrawalResponse)
    fun submitNetPackage(request: NetPackageTransactionRequest, result: PaymentUrlResponse?, setting: AppSettings)
    fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?)
    /**
     * Both default showBillUrl overloads below end here.
     */
    fun showBillUrl(identifier: String, url: String)

    // The callbacks below are the forms the shared payment presenter (app.mvp.base.BasePresenter)
    // calls; each hands on to the member above that does the same work.

    fun submitInquiry(request: InquiryRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        submitVehicleRequest(request, result, setting)

    /**
     * Resolves to the abstract NegativeScoreRequest overload of submitInquiry, not to the
     * InquiryRequest default above.
     */
    fun submitNegativeScoreInquiry(request: NegativeScoreRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        submitInquiry(request, result, setting)

    /**
     * Resolves to the abstract TransactionCharity overload of submitCardTransfer.
     */
    fun submitVehicleRequest(request: TransactionCharity, result: PaymentUrlResponse?, setting: AppSettings) =
        submitCardTransfer(request, result, setting)

    fun submitAddCredit(request: AddCreditRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        submitTransaction(request, result, setting)

    /** A police inquiry's transaction was created: it is paid like any other. */
    fun submitTransaction(request: PoliceTransactionRequest, result: PaymentUrlResponse?, setting: AppSettings) {
        // A null result shows nothing.
        result?.let { showPaymentUrl(it) }
    }

    /**
     * Distinct from the abstract submitCardTransfer: a ChargeRequest with a withdrawal result goes
     * to submitPayment, and a null result is dropped.
     */
    fun submitCardTransfer(request: ChargeRequest, result: WithdrawalResponse?) {
        result?.let { submitPayment(request, it) }
    }

    fun submitProfitTransfer(request: ChargeRequest, result: WithdrawalResponse?) {
        // Same shape as submitCardTransfer above, but a non-null result ends in submitCharge.
        result?.let { submitCharge(request, it) }
    }

    /**
     * info is dropped; only identifier and url reach the two-argument member.
     */
    fun showBillUrl(identifier: String, url: String, info: String) = showBillUrl(identifier, url)

    /**
     * token goes in as the identifier and link as the url; reference and info are not passed on.
     */
    fun showBankPaymentUrl(token: String, link: String, reference: String, info: String) = showBillUrl(token, link)

    /**
     * The anchor view takes its default of null.
     */
    fun showMessage2(message: String) = showMessage(message)

    /** Ends the loading of a request, like [showProgress] (the debit-card and password presenters' name). */
    fun hideProgress() = showProgress()

    /** Opens the PDF at [link]; a missing link is a server error. */
    fun showPdfLink(identifier: String, link: String?) {
        // isNullOrEmpty covers both null and "", and it smart-casts link to String in the else
        // branch; for example, a null link calls showServerError(null, null), while a non-empty
        // link opens outside the in-app browser.
        if (link.isNullOrEmpty()) showServerError(null, null) else openUrl(link, false)
    }

    fun showTicketLink(transaction: Transaction, urlResponse: UrlResponse?) {
        // Without a URL response, the plain receipt is shown instead.
        if (urlResponse != null) showPaymentResult(transaction, urlResponse) else showTransactionReceipt(transaction)
    }

    /** The profile refresh result; a screen showing the user overrides it. */
    fun handleResult(result: SafeResult?) {
        // A null result is ignored.
        result?.let { showResult(it) }
    }

    /** A transaction was cancelled or removed; lists of transactions override it to reload. */
    fun onTransactionUpdated() = showTitleResource(ir.mimelin.android.R.string.transaction_updated)

    /**
     * Forwards the request and bill unchanged to onBillInfoLoaded.
     */
    fun showBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillInfo?) = onBillInfoLoaded(request, billInfo)

    /** The bill was paid from the wallet; a null bill means there is nothing to confirm. */
    fun onBillInfoLoaded(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillInfo?) {
        // Only a non-null bill reaches confirmBillPayment, whose parameter does not accept null.
        billInfo?.let { confirmBillPayment(request, it) }
    }

    /**
     * Called on the interface itself without a PaymentView instance; an activity that does not
     * implement PaymentView gets nothing.
     */
    companion object {
        /** Shows the must-login dialog of [activity] when it is a payment screen. */
        fun showMustLoginDialog(activity: Activity) {
            (activity as? PaymentView)?.showMustLoginDialog()
        }
    }

    /** Messages for code that holds only a context: a screen shows them itself, else a toast. */
    object PaymentViewDefaults {
        /**
         * When the context is a PaymentView, showMessage returns Unit, which is not null, so the
         * elvis branch is skipped; any other context, such as an application context, makes the
         * cast yield null and shows a short toast.
         */
        fun showMessage(context: android.content.Context, message: String) {
            (context as? PaymentView)?.showMessage(message)
                ?: android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
