package ir.mimelin.android.ui.transactions.view

import androidx.lifecycle.ViewModel
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * Paging and filter state of a transaction list, kept across view recreation: the rows loaded so
 * far, the page, the loading flags, the active filter and the scroll offset.
 */
class TransactionViewModel : ViewModel() {
    val transactions = ArrayList<Transaction>()
    var pageNumber = 0
    var isLastPage = false
    var isLoading = false
    var isFirstLoad = true
    var shouldAnimate = true
    var scrolledDistance = 0f

    /** One filter key set to true; starts on "all", the chip checked when the list opens. */
    var filter: Map<String, Boolean>? = mapOf(Transaction.TransactionType.TransactionAll.type to true)
}
