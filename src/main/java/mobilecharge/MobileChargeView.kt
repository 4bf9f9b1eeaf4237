package mobilecharge

import account.ContactInfo
import app.bill.BillResponse
import transactions.TransactionListView

/** The mobile top-up host: it lists the recent top-ups of the page on screen (direct or PIN). */
interface MobileChargeView : TransactionListView {

    /** The host lists no contacts; the direct page offers the numbers itself. */
    override fun showContacts(contacts: ArrayList<ContactInfo>, pinnedContacts: List<ContactInfo>, options: Map<String, Boolean>) {}

    /** The host lists no bills. */
    override fun showBills(bills: BillResponse) {}
}
