package history

import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/** A screen listing the user's transactions of one type (recent payments). */
interface TransactionView : PaymentView {
    /** The list after a transaction was removed or repeated. */
    fun showTransactions(transactions: List<Transaction>)

    /** The list loaded for the screen's transaction type. */
    fun onTransactionsLoaded(transactions: List<Transaction>)

    /** Same as onTransactionsLoaded; the name the presenter uses. */
    fun showTransactionsByType(transactions: List<Transaction>) = onTransactionsLoaded(transactions)
}
