/*
 * Fetches transactions through DataManager, filters them by type and passes them to a
 * TransactionView. loadTransactions fetches by id, clears the form first and also filters on the
 * top-up direct flag. loadTransactionsByType fetches all transactions and filters on type only.
 * Both add their subscription to compositeDisposable, and both error handlers call the adapter's
 * own onError before updating the view.
 */
package transaction

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import history.TransactionView
import io.reactivex.disposables.CompositeDisposable
import records.TransactionsResponse

class TransactionPresenterImpl<V : TransactionView>(
    dataManager: DataManager, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    TransactionPresenter<V> {

    override fun loadTransactions(
        transactionId: String,
        transactionType: String,
        isDirect: Boolean
    ) {
        view?.clearForm()
        compositeDisposable.add(
            dataManager.transactions(transactionId)
                .g(schedulerProvider.ui())
                .s(object : DisposableObserverAdapter<TransactionsResponse>(view) {
                    override fun onNext(result: TransactionsResponse?) {
                        view?.showProgress()
                        result?.data?.let {
                            // Example: with type "A" and isDirect true, an "A" entry whose
                            // topUp.isDirect is false is dropped, and a "B" entry is dropped. An
                            // "A" entry with no info is kept. An empty filtered list is still
                            // passed to the view.
                            it.transactions.filter {
                                // transactions without top-up info are kept whatever isDirect is
                                it.transactionType == transactionType &&
                                    (it.info?.topUp?.let { topUp -> topUp.isDirect == isDirect } ?: true)
                            }.let {
                                view?.onTransactionsLoaded(it)
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.showProgress()
                        // Falls back to a fixed text when the throwable carries no message.
                        view?.showMessage(
                            t.message ?: "متاسفانه حذف انجام نشد، لطفا مجددا تلاش فرمایید"
                        )
                    }
                })
        )
    }

    override fun loadTransactionsByType(transactionType: String) {
        compositeDisposable.add(dataManager.allTransactions()
            .g(schedulerProvider.ui())
            .s(object :
                DisposableObserverAdapter<TransactionsResponse>(view) {
                override fun onNext(result: TransactionsResponse?) {
                    // If data or transactions is null, the view is never called. An empty filtered
                    // list is still passed on.
                    result?.data?.transactions?.filter {
                        it.transactionType == transactionType
                    }?.let { view?.showTransactionsByType(it) }
                }

                // On error this only updates progress and shows no message.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view?.showProgress()
                }
            }))
    }

}
