package views

import bill.PlansResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/** The direct top-up page. */
interface DirectChargeView : PaymentView {

    fun onPlansLoaded(result: PlansResponse)

    /** The user's recent top-ups ([isDirect]: straight to a number, not PIN codes). */
    fun showTransactions(list: MutableList<Transaction>, isDirect: Boolean)
}
