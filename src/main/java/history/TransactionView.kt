package history

import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/** A screen listing the user's transactions of one type (recent payments). */
interface TransactionView : PaymentView {
    /** The transactions of the screen's type, as loaded (the screen keeps those of its own kind). */
    fun showTransactions(transactions: List<Transaction>)

    /** The transactions of the screen's kind left after one was removed. */
    fun onTransactionsLoaded(transactions: List<Transaction>)

    /** Same as showTransactions; the name the presenter's load uses. */
    fun showTransactionsByType(transactions: List<Transaction>) = showTransactions(transactions)
}
