package app.mvp

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.TransactionResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import app.transactions.view.TransactionsContract
import io.reactivex.disposables.CompositeDisposable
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
     * Page [page] (from 0) of the user's transactions of [filter], handed to the view, which keeps
     * its own paging (last page, next page number). While a page is loading ([TransactionsContract.hasMoreItems]
     * is the view's loading flag) the same request is not sent twice.
     */
    override fun getTransactions(filter: Map<String, Boolean>, page: Int) {
        val list = view as? TransactionsContract
        if (!dataManager.isLoggedIn()) {
            list?.setTransactions(ArrayList(), false)
            return
        }
        if (list?.hasMoreItems() == true) return
        list?.setLoading(true)
        list?.showLoading4()
        compositeDisposable.add(
            dataManager.getTransactions(filter, page)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<TransactionResponse?>(view) {
                    override fun onResponse(result: TransactionResponse?) {
                        list?.hideLoading5()
                        list?.setLoading(false)
                        list?.setTransactions(ArrayList(result?.data?.transactions.orEmpty()), true)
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
