package app.mvp

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.TransactionResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import app.transactions.view.TransactionsContract
import disposables.CompositeDisposable
import ui.payment.PaymentView

/**
 * Passes all three dependencies straight to BasePresenter, and pages the transaction list for a
 * [TransactionsContract] view.
 */
class PresenterImpl<V : PaymentView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {

    /**
     * Only paid transactions are listed, as on the other transaction lists. After a page arrives
     * the view's page number points at the next one, and an empty page marks the last.
     */
    override fun getTransactions(filter: Map<String, Boolean>, page: Int) {
        val list = view as? TransactionsContract
        if (!dataManager.isLoggedIn()) {
            list?.setTransactions(ArrayList(), false)
            return
        }
        list?.setLoading(true)
        list?.showLoading4()
        compositeDisposable.b(
            dataManager.getTransactions(filter, page)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<TransactionResponse?>(view) {
                    override fun onResponse(result: TransactionResponse?) {
                        list?.hideLoading5()
                        list?.setLoading(false)
                        val paid = result?.data?.transactions?.filter { it.paymentDetails?.isPayed == true }.orEmpty()
                        list?.setLastPage(paid.isEmpty())
                        list?.setPageNumber(page + 1)
                        list?.setTransactions(ArrayList(paid), true)
                        if (paid.isNotEmpty() || page > 0) list?.showContent() else view?.showEmptyState()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        list?.hideLoading5()
                        list?.setLoading(false)
                    }
                }),
        )
    }

    /** The income host's load: it refreshes the user; its tabs load their own data. */
    override fun loadData() = refreshUserInfo()
}
