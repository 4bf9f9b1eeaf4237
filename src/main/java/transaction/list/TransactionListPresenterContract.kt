/*
 * Adds transaction and bill loading to PaymentPresenter for screens that are a
 * TransactionListView.
 */
package transaction.list

import app.mvp.base.PaymentPresenter
import transactions.TransactionListView

interface TransactionListPresenterContract<V : TransactionListView> : PaymentPresenter<V> {
    fun loadTransactions(isDirect: Boolean)
    fun loadBills()
}
