package app.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/**
 * Extends PaymentView, so implementers must also provide its members.
 */
interface TransactionsContract : PaymentView {
    fun hasMoreItems(): Boolean
    fun showLoading4()
    fun hideLoading5()
    fun setTransactions(data: ArrayList<Transaction>, haveToSaveInViewModel: Boolean)
}
