package app.mvp.base

import api.response.PaymentUrlResponse
import app.bill.BillTransactionRequest
import api.bill.BillPaymentHelper
import ir.mimelin.android.data.model.api.transaction.Transaction
import mpl.MplTokenResponse
import ui.payment.PaymentView

/**
 * The full contract of [BasePresenter]: [PaymentPresenter] plus the steps only the payment flow
 * itself calls. The payment-presenter names that are other forms of these steps hand on to them.
 */
interface ViewFactory<V : PaymentView?> : PaymentPresenter<V> {

    /** Creates the utility-bill transaction for [request] and hands it to the payment sheet. */
    fun performDirectRequest(request: BillTransactionRequest, selectedBill: BillPaymentHelper.BillDetails?)

    fun requestBankPayment(deviceId: String?, bank: String?)

    /** Verifies a payment made with its MPL token and shows the receipt. */
    fun verifyTransaction(paymentToken: PaymentUrlResponse?, mplTokenResponse: MplTokenResponse?)

    /** Called once the view is ready; presenters that load on start override it. */
    fun onViewCreated()

    fun removeTransaction(transaction: Transaction)

    override fun refreshTransactions() = onViewCreated()

    override fun handleMplToken(mUrlResponse: PaymentUrlResponse, mMplTokenResponse: MplTokenResponse) =
        verifyTransaction(mUrlResponse, mMplTokenResponse)

    override fun saveDeviceBank(deviceId: String, bank: String) = requestBankPayment(deviceId, bank)

    override fun payBill(mRequest: BillTransactionRequest, billInfo: BillPaymentHelper.BillDetails?) =
        performDirectRequest(mRequest, billInfo)

    override fun sendTransaction(transaction: Transaction) = saveTransaction(transaction)
}
