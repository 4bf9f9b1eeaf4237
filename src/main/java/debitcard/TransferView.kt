/*
 * Declares the callbacks a card transfer screen gets on top of PaymentView: saved debit cards, the
 * reply to starting a transfer, and the banks offered, any of which may be null.
 */
package debitcard

import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import transfer.AvailableBanksResponse
import transfer.MoneyTransferInitiateResponse
import ui.payment.PaymentView

interface TransferView : PaymentView {
    fun showSavedCards(saved: ArrayList<DebitCard>?)
    fun showTransferResponse(moneyTransferInitiateResponseData: MoneyTransferInitiateResponse.Data?)
    fun showAvailableBanks(availableBanks: List<AvailableBanksResponse.Bank?>?)
}
