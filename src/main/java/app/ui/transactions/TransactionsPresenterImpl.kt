/*
 * Loads recent top-ups, operator plan prices and the user profile from DataManager and passes each
 * result to the attached view. Each method subscribes on the io scheduler and wraps the view in a
 * DisposableObserverAdapter. Each subscription is added to compositeDisposable so it can be
 * disposed together with the presenter's other subscriptions. Results are delivered through the
 * nullable view, so nothing is shown when the view is null.
 */
package app.ui.transactions

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.bill.ProfileResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import bill.PlansResponse
import inquiry.OperatorPicker
import io.reactivex.disposables.CompositeDisposable
import response.OperatorInfoResponse
import responses.TransactionsResponse
import topups.TransactionsView

class TransactionsPresenterImpl<V : TransactionsView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : TransactionsPresenter<V>, BasePresenter<V>(
    dataManager, schedulerProvider, compositeDisposable
) {

    override fun loadRecentTopUps() {
        compositeDisposable.add(
            dataManager.getTransactions()
                .subscribeOn(schedulerProvider.io())
                .subscribeWith(object : DisposableObserverAdapter<TransactionsResponse?>(view) {
                    // A transaction whose info or topUp is null is dropped, and the response order
                    // is kept. Example: 15 matches give the first 10, and 7 matches give all 7. If
                    // the response, its data or its transaction list is null, showRecentTopUps is
                    // not called.
                    override fun onResult(
                        t: TransactionsResponse?
                    ) {
                        // top-ups that were not direct, at most 10 of them
                        val transactions = t?.data?.transactions
                            ?.filter { transaction ->
                                transaction.isTopUp &&
                                    (transaction.info?.topUp?.let { !(it.isDirect) } ?: false)
                            }?.let { transactions ->
                                if (transactions.isNotEmpty() && transactions.size >= 10)
                                    transactions.subList(0, 10)
                                else
                                    transactions
                            }

                        transactions?.let { view?.showRecentTopUps(it) }

                    }

                    // After the base error handling, the view is given an empty list, so the
                    // recent top-ups section is emptied rather than left with older entries.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.showProgress()
                        view?.showRecentTopUps(emptyList())
                    }
                })
        )
    }

    /**
     * The code prices are the top-up plans (GET services/mobile/topUp): each operator's first plan
     * is the one its codes are sold in.
     */
    override fun loadOperatorInfo() {
        compositeDisposable.add(
            dataManager.getMobileTopUpOptions()
                .subscribeOn(schedulerProvider.io())
                .subscribeWith(object : DisposableObserverAdapter<PlansResponse?>(view) {
                    // Only a view that implements OperatorPicker.OperatorListener receives the
                    // prices; for any other view the loaded plans are dropped without a call.
                    override fun onResult(t: PlansResponse?) {
                        t?.let { (view as? OperatorPicker.OperatorListener)?.onOperatorInfoLoaded(OperatorInfoResponse(it)) }
                    }
                })
        )
    }

    override fun loadProfile() {
        compositeDisposable.add(
            dataManager.getProfile()
                .subscribeOn(schedulerProvider.io())
                .subscribeWith(object : DisposableObserverAdapter<ProfileResponse?>(view) {
                    // A null response leaves the view untouched; otherwise the whole
                    // ProfileResponse is passed on.
                    override fun onResult(t: ProfileResponse?) {
                        t?.let { view?.showProfile(t) }
                    }
                })
        )
    }
}
