package app.ui.transactions

import app.mvp.base.PaymentPresenter
import topups.TransactionsView

/**
 * Presenter for recent top-ups and the profile, bound to a TransactionsView.
 */
interface TransactionsPresenter<V : TransactionsView> : PaymentPresenter<V> {

    fun loadRecentTopUps()

    fun loadProfile()

    /** The operators' charge code prices, for the page's [inquiry.OperatorPicker.OperatorListener]. */
    fun loadOperatorInfo()

    /** Buys the top-up (code) of [request] through the payment steps. */
    fun requestTopUp(request: ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest?) =
        topUpMobile(request)
}
