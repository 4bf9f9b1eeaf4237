package app.mvp

import app.mvp.base.PaymentPresenter

/**
 * PaymentPresenter<V> plus the transaction list the transactions screen pages through.
 */
interface Presenter<V> : PaymentPresenter<V> {

    /** Loads page [page] of the user's paid transactions matching [filter]. */
    fun getTransactions(filter: Map<String, Boolean>, page: Int)

    /** The number, SIM type and operator whose internet packages the page lists. */
    fun setRequest(request: ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest) {}

    /** Loads the internet packages of the request set with [setRequest]. */
    fun loadFilters() {}

    /** Buys the chosen internet package. */
    fun submitRequest(request: ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest?) =
        purchaseNetPackage(request)

    /** The screen's first load (for the income host: the user, refreshed). */
    fun loadData()

    /** One page of daily profits ([request]) for an [mvp.IncomeView]'s onDailyProfitsReceived. */
    fun getDailyIncome(request: model.IncomeRequest)

    /** Page [page] (from 0) of the latest income rows for an [mvp.IncomeView]'s onDataReceived. */
    fun getRecentlyIncome(page: Int)

    /** Page [page] (from 0) of all wallet rows for an [mvp.IncomeView]'s onDataReceived. */
    fun getAllDetails(page: Int)

    /** The user's refer ids with their invitee counts, for an InviteesView's showInvitees. */
    fun loadInvitees()
}
