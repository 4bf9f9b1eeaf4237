package app.transactions.view

import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/**
 * Extends PaymentView, so implementers must also provide its members.
 */
interface TransactionsContract : PaymentView {
    fun hasMoreItems(): Boolean
    fun showLoading4() = showLoading()
    fun hideLoading5() = hideLoading()
    fun setTransactions(data: ArrayList<Transaction>, haveToSaveInViewModel: Boolean)

    /** Paging state the presenter keeps in step with its requests. */
    fun setLastPage(lastPage: Boolean)
    fun setLoading(loading: Boolean)
    fun setPageNumber(pageNumber: Int)

    /** Shows the list (hides the empty state). */
    fun showContent()
}
