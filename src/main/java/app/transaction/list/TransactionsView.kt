/*
 * View callbacks the transactions presenter uses to check and toggle loading and to receive loaded
 * transaction lists.
 */
package app.transaction.list

import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

interface TransactionsView : PaymentView {
    fun isLoading() : Boolean
    fun showLoading2()
    fun hideLoading2()
    fun showTransactions(data: ArrayList<Transaction>, haveToSaveInViewModel: Boolean)
}
