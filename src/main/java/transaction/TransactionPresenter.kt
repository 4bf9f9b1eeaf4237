/*
 * Presenter contract that loads transactions either by id with type and direct filters, or by type
 * alone.
 */
package transaction

import app.mvp.base.PaymentPresenter
import history.TransactionView

interface TransactionPresenter<V : TransactionView> : PaymentPresenter<V> {

    fun loadTransactions(transactionId: String, transactionType: String, isDirect: Boolean)

    fun loadTransactionsByType(transactionType: String)

}
