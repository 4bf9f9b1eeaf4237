package contract

import app.bill.ProfileResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import response.OperatorInfoResponse

/**
 * The top-up code page: its recent top-ups ([onTransactionsLoaded], which the presenter reports
 * as showRecentTopUps) and the operators' code prices ([onOperatorInfoLoaded]).
 */
interface TransactionsView : topups.TransactionsView {

    fun onTransactionsLoaded(list: List<Transaction>)

    fun onOperatorInfoLoaded(result: OperatorInfoResponse)

    override fun showRecentTopUps(transactions: List<Transaction>) = onTransactionsLoaded(transactions)

    /** The page shows nothing of the profile. */
    override fun showProfile(profile: ProfileResponse) {}
}
