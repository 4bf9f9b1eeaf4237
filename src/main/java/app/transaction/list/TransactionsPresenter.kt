/*
 * Presenter contract that loads one page of transactions using a string-to-boolean map.
 */
package app.transaction.list

import app.mvp.base.PaymentPresenter

interface TransactionsPresenter<V : TransactionsView> : PaymentPresenter<V> {
    fun loadTransactions(data: Map<String, Boolean>, page: Int)
}
