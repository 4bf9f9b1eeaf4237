package topups

import app.bill.ProfileResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/** A screen that lists the user's recent (non-direct) top-ups and shows the profile. */
interface TransactionsView : PaymentView {
    fun showRecentTopUps(transactions: List<Transaction>)
    fun showProfile(profile: ProfileResponse)
}
