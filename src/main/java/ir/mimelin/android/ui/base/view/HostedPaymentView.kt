/*
 * Turns a fragment or dialog into a full payment view by passing its callbacks to the activity
 * that hostActivity() returns. Every method calls that activity through a safe call, so nothing
 * happens while it is null, and validateText then answers false. An implementer only supplies
 * hostActivity(). Loading, messages, the submit step of each payment kind, the gateway hand-off
 * and the receipts are then shown and handled by the host. clearInputs does not go to a method of
 * the same name: it hides the host's keyboard.
 */
package ir.mimelin.android.ui.base.view

import android.view.View
import api.response.PaymentUrlResponse
import api.response.WithdrawalResponse
import app.bill.BillMobileInfoRequest
import app.bill.BillTransactionRequest
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightInfo
import app.flight.model.UrlResponse
import app.insurance.fire.PrivoTraPurchaseRequest
import app.model.AppSettings
import base.BackPressHandler
import billing.BillInfo
import api.bill.BillPaymentHelper
import common.SafeResult
import contact.ContactInfo
import inquiry.MotorFinesInquiryRequest
import inquiry2.InquiryRequest
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.ChargeRequest
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import markup.ApiResponse
import mpl.MplTokenResponse

/**
 * A [PaymentView][ui.payment.PaymentView] that lives inside a [BaseActivity] (a fragment or a
 * dialog): every callback goes to that activity, which shows the dialogs and runs the payment
 * flow.
 */
interface HostedPaymentView : BackPressHandler {

    /** The activity the callbacks go to; null once detached, when they are dropped. */
    fun hostActivity(): BaseActivity?

    override fun clearInputs() { hostActivity()?.hideKeyboard() }

    /**
     * The loading indicator belongs to the host, so two hosted views on one activity share it, and
     * either one can hide what the other showed.
     */
    override fun showLoading() { hostActivity()?.showLoading() }

    override fun hideLoading() { hostActivity()?.hideLoading() }

    override fun clearForm() { hostActivity()?.clearForm() }

    override fun showProgress() { hostActivity()?.showProgress() }

        /**
         * The anchor is passed through unchanged, so it should be a view inside the host's layout.
         * A null anchor is forwarded as null.
         */
        override fun showMessage(message: String, anchorView: View?) { hostActivity()?.showMessage(message, anchorView) }

    override fun showErrorMessage(message: String, anchorView: View?) { hostActivity()?.showErrorMessage(message, anchorView) }

    override fun displayMessage(message: String) { hostActivity()?.displayMessage(message) }

    override fun showTitleResource(resId: Int) { hostActivity()?.showTitleResource(resId) }

    override fun showResourceError(resId: Int) { hostActivity()?.showResourceError(resId) }

    /**
     * Both values may be null and are forwarded as they are. Any fallback text is left to the
     * host.
     */
    override fun showServerError(error: String?, code: String?) { hostActivity()?.showServerError(error, code) }

    override fun renameRole(newRoleName: String, oldRoleName: String) { hostActivity()?.renameRole(newRoleName, oldRoleName) }

    /**
     * A detached view rejects every text, because the elvis turns the missing host into false.
     * Validation therefore fails closed, for example after a dialog is dismissed while a request
     * is in flight.
     */
    override fun validateText(text: String?): Boolean = hostActivity()?.validateText(text) ?: false

    override fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?) { hostActivity()?.showMarkups(markups) }

    override fun showResult(result: SafeResult) { hostActivity()?.showResult(result) }

    override fun onPhoneNumberSelected(userPhoneNumber: ContactInfo, position: Int) {
        hostActivity()?.onPhoneNumberSelected(userPhoneNumber, position)
    }

    /**
     * The flag goes to the host unchanged. The host decides whether the user returns to this
     * activity after logging in.
     */
    override fun showMustLoginDialog(comebackToThisActivityAfterLogin: Boolean) {
        hostActivity()?.showMustLoginDialog(comebackToThisActivityAfterLogin)
    }

    override fun showEmptyState() { hostActivity()?.showEmptyState() }

    /**
     * This closes the host activity, not just the fragment or dialog that implements this
     * interface.
     */
    override fun finish() { hostActivity()?.finish() }

    override fun showPaymentUrl(paymentUrlResponse: PaymentUrlResponse) { hostActivity()?.showPaymentUrl(paymentUrlResponse) }

    /**
     * Most submit methods take a nullable PaymentUrlResponse and pass it on as it is. The request,
     * the result and the settings reach the host together in one call.
     */
    override fun submitVehicleRequest(request: InquiryRequest, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitVehicleRequest(request, result, setting)
    }

    override fun submitFineRequest(request: LicenseStatusRequest, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitFineRequest(request, result, setting)
    }

    override fun submitFlightBooking(request: FlightBookingRequest, flightInfo: FlightInfo, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitFlightBooking(request, flightInfo, result, setting)
    }

    override fun submitBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillDetails?, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitBillPayment(request, billInfo, result, setting)
    }

    override fun submitTransaction(request: AddCreditRequest, paymentUrlResponse: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitTransaction(request, paymentUrlResponse, setting)
    }

    override fun submitMobileTopUp(request: MobileTopUpTransactionRequest, paymentUrlResponse: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitMobileTopUp(request, paymentUrlResponse, setting)
    }

    override fun submitBillInquiry(request: BillMobileInfoRequest, billInfo: BillInfo?, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitBillInquiry(request, billInfo, result, setting)
    }

    /**
     * Unlike most submit methods, this one and submitCartRequest require a non-null
     * PaymentUrlResponse.
     */
    override fun submitMotorFinesInquiry(request: MotorFinesInquiryRequest, result: PaymentUrlResponse, setting: AppSettings) {
        hostActivity()?.submitMotorFinesInquiry(request, result, setting)
    }

    override fun submitInquiry(request: NegativeScoreRequest, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitInquiry(request, result, setting)
    }

    override fun submitCardTransfer(request: TransactionCharity, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitCardTransfer(request, result, setting)
    }

    override fun submitCartRequest(request: PrivoTraPurchaseRequest, result: PaymentUrlResponse, setting: AppSettings) {
        hostActivity()?.submitCartRequest(request, result, setting)
    }

    /**
     * The cart payment travels as a cart name plus a single string of bills, not as a request
     * object. DepositBatchPaymentFragment builds that string by joining the bill ids with commas.
     */
    override fun submitCartPayment(cartName: String, bills: String, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitCartPayment(cartName, bills, result, setting)
    }

    override fun submitNetPackage(request: NetPackageTransactionRequest, result: PaymentUrlResponse?, setting: AppSettings) {
        hostActivity()?.submitNetPackage(request, result, setting)
    }

    /**
     * This is the confirm step for a bill payment. It takes the helper's BillInfo, while
     * submitBillPayment takes its BillDetails.
     */
    override fun confirmBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillInfo) {
        hostActivity()?.confirmBillPayment(request, billInfo)
    }

    /**
     * The two charge callbacks have the same signature and differ only in the host method they
     * call. They take a WithdrawalResponse instead of a payment URL and no AppSettings.
     */
    override fun submitPayment(request: ChargeRequest, result: WithdrawalResponse) { hostActivity()?.submitPayment(request, result) }

    override fun submitCharge(request: ChargeRequest, result: WithdrawalResponse) { hostActivity()?.submitCharge(request, result) }

    override fun showInvoiceInfo(invoiceNumber: String, apiKey: String, info: String) {
        hostActivity()?.showInvoiceInfo(invoiceNumber, apiKey, info)
    }

    /**
     * This is the invoice pair to showInvoiceInfo, with an extra identifier. All four strings are
     * forwarded as given.
     */
    override fun submitInvoicePayment(invoiceNumber: String, apiKey: String, identifier: String, info: String) {
        hostActivity()?.submitInvoicePayment(invoiceNumber, apiKey, identifier, info)
    }

    override fun showBillUrl(identifier: String, url: String) { hostActivity()?.showBillUrl(identifier, url) }

    /**
     * The flag tells the host whether to open the URL in an in-app browser.
     */
    override fun openUrl(url: String, isInAppBrowser: Boolean) { hostActivity()?.openUrl(url, isInAppBrowser) }

    override fun showMplToken(mplTokenResponse: MplTokenResponse?) { hostActivity()?.showMplToken(mplTokenResponse) }

    override fun openMplActivity(
        mplTokenResponse: MplTokenResponse?,
        paymentUrlResponse: PaymentUrlResponse,
        sourceCard: DebitCard?,
        destinationCard: DebitCard?,
        amount: String?,
    ) {
        // All five values, nullable ones included, are forwarded in the same order. Only the
        // PaymentUrlResponse must be present.
        hostActivity()?.openMplActivity(mplTokenResponse, paymentUrlResponse, sourceCard, destinationCard, amount)
    }

    /**
     * A null transaction is forwarded as null, so the host must handle a receipt with no
     * transaction.
     */
    override fun showTransactionReceipt(transaction: Transaction?) { hostActivity()?.showTransactionReceipt(transaction) }

    override fun showPaymentResult(transaction: Transaction, linkResponse: UrlResponse) {
        hostActivity()?.showPaymentResult(transaction, linkResponse)
    }
}
