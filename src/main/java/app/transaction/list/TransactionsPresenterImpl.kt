/*
 * Loads a page of transactions for a TransactionsView and passes back only the paid ones. A login
 * check and a busy check both run before any request is made. The subscription is kept in the
 * shared CompositeDisposable. Each callback checks that the view is still attached before touching
 * it.
 */
package app.transaction.list

import analytics.Logger
import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.TransactionResponse
import app.datamanager.DataManager
import app.mvp.base.PaymentBasePresenter
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.transaction.Transaction

class TransactionsPresenterImpl<V : TransactionsView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : PaymentBasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TransactionsPresenter<V> {

    override fun loadTransactions(data: Map<String, Boolean>, page: Int) {
        // A signed-out user gets an empty list that is flagged not to be saved, and the loading
        // indicator is cleared.
        if (!dataManager.isLoggedIn()) {
            view?.showTransactions(ArrayList(), false)
            view?.hideLoading2()
            return
        }

        // When the view reports a load in progress, no second request starts.
        if (view?.isLoading() == true) {
            Logger.log("Loading data please wait")
            return
        }

        view?.showLoading2()
        compositeDisposable.add(dataManager.getTransactions(data, page)
            .g(schedulerProvider.io())
            .s(object : DisposableObserverAdapter<TransactionResponse>(view) {
                override fun onComplete() {
                    super.onComplete()
                    if (!isViewAttached()) return
                    view?.hideLoading2()
                }

                // Keeps only transactions whose paymentDetails.isPayed is true. A null response,
                // data or list becomes an empty list, which is still shown and flagged for saving.
                override fun onNext(result: TransactionResponse?) {
                    if (!isViewAttached()) return
                    view?.hideLoading2()
                    view?.showTransactions(ArrayList<Transaction>(result?.data?.transactions?.filter { it.paymentDetails?.isPayed == true }
                        .orEmpty()), true)
                }

                // super.onError runs before the attachment check, so it still runs after the view
                // has detached.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (!isViewAttached()) return
                    view?.hideLoading2()
                }
            })
        )
    }
}
