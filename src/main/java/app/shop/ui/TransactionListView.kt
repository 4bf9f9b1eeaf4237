/*
 * Contract for a view that displays a submitted list of transactions.
 */
package app.shop.ui

import dsl.BaseView
import ir.mimelin.android.data.model.api.transaction.Transaction

interface TransactionListView : BaseView {
    fun submitTransactions(transactionList: List<Transaction>)
}
