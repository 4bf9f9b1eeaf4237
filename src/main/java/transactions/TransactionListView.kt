package transactions

import app.bill.BillResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import model.ContactInfo
import ui.payment.PaymentView

/** The top-up screen's lists: contacts, the last ten top-ups and the user's bills. */
interface TransactionListView : PaymentView {
    /**
     * The user's contacts, those the user pinned, and the stored contact options (option name to
     * whether it is on).
     */
    fun showContacts(contacts: ArrayList<ContactInfo>, pinnedContacts: List<ContactInfo>, options: Map<String, Boolean>)

    /** At most ten top-ups, direct or not as [isDirect] says. */
    fun showTransactions(transactions: List<Transaction>, isDirect: Boolean)

    fun showBills(bills: BillResponse)
}
