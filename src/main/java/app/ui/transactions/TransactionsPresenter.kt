package app.ui.transactions

import app.mvp.base.PaymentPresenter
import topups.TransactionsView

/**
 * Presenter for recent top-ups and the profile, bound to a TransactionsView.
 */
interface TransactionsPresenter<V : TransactionsView> : PaymentPresenter<V> {

    fun loadRecentTopUps()

    fun loadProfile()
}
