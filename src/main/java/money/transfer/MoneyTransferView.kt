/*
 * Declares what a payment view must show for a money transfer: initiate response data, the
 * transfer result, a message, a possibly null API error, and submit success.
 */
package money.transfer

import transfer.MoneyTransferInitiateResponse
import transfer.TransferResult
import api.ApiError
import ui.payment.PaymentView

interface MoneyTransferView : PaymentView {
    fun showInitiateResponse(moneyTransferInitiateResponseData: MoneyTransferInitiateResponse.Data)
    fun showTransferResult(result: TransferResult)
    fun showMessage(message: String)
    fun showErrorResponse(errorResponse: ApiError?)
    fun onSubmitSuccess()
}
