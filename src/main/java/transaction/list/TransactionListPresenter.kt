/*
 * Presenter that feeds a transaction list screen with saved contacts, recent top-up transactions
 * and bills from DataManager. Each load adds its subscription to compositeDisposable. Bills are
 * handled by an inline observer, and transactions by FilteredTransactionsCallback, which keeps
 * top-ups matching a direct or indirect flag and passes on at most ten. Results reach the screen
 * through view, which is read at delivery time, so a null view receives nothing.
 */
package transaction.list

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.bill.BillResponse
import app.datamanager.DataManager
import io.reactivex.disposables.CompositeDisposable
import model.ContactInfo
import model.TransactionsResponse
import ui.payment.PaymentView
import app.mvp.base.BasePresenter
import transactions.TransactionListView

class TransactionListPresenter<V : TransactionListView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    TransactionListPresenterContract<V> {

    //---------------------------------------------------------------------------------------------
    // method for showing the stored contact lists
    //
    override fun refreshTransactions() {
        // When contacts are disabled the method returns without calling the view.
        if (!dataManager.isContactsEnabled()) {
            return
        }
        // A missing user yields an empty list, so showContacts still runs.
        val contacts: ArrayList<ContactInfo> = dataManager.getUser()?.getContacts() ?: arrayListOf()
        val pinnedContacts = dataManager.getContactPreferences().getSavedContacts()
        view?.showContacts(contacts, pinnedContacts, dataManager.getContactOptions())
    }

    //---------------------------------------------------------------------------------------------
    // method for showing the last ten direct or indirect top-up transactions
    //

    override fun loadTransactions(isDirect: Boolean) {
        compositeDisposable.add(dataManager.getTransactions()
                .g(schedulerProvider.scheduler())
                .s(FilteredTransactionsCallback(isDirect, this, view)))
    }

    //---------------------------------------------------------------------------------------------
    // method for refreshing the bills
    //

    override fun loadBills() {
        compositeDisposable.add(dataManager.getBills()
                .g(schedulerProvider.scheduler())
                .s(object : DisposableObserverAdapter<BillResponse>(view) {
                    override fun onSuccess(result: BillResponse?) {
                        (this@TransactionListPresenter.view as? PaymentView)?.showProgress()
                        result?.let {
                            this@TransactionListPresenter.view?.showBills(it)
                        }
                    }
                }))
    }

    /**
     * Holds the presenter rather than only the view, so it reads presenter.view when the result
     * arrives.
     */
    class FilteredTransactionsCallback(
        val isDirect: Boolean,
        private val presenter: TransactionListPresenter<*>,
        view: TransactionListView?
    ) : DisposableObserverAdapter<TransactionsResponse>(view) {
        override fun onSuccess(result: TransactionsResponse?) {
            // Keeps top-ups whose info.topUp.isDirect equals the requested flag, and drops any
            // with a missing info or topUp. A null result or null data leaves transactions null,
            // and then nothing is shown.
            val transactions = result?.data?.transactions?.filter {
                it.isTopUp && it.info?.topUp?.isDirect == isDirect
            }?.let { ArrayList(it) }
            transactions?.let {
                presenter.view?.let { view ->
                    (view as? TransactionListView)?.let { listView ->
                        if (it.isEmpty() || it.size < 10) {
                            listView.showTransactions(it, isDirect)
                        } else {
                            listView.showTransactions(it.subList(0, 10), isDirect)
                        }
                    }
                }
            }
        }

        /**
         * After the adapter's own error handling, the screen still receives an empty list for the
         * same flag.
         */
        override fun onError(t: Throwable) {
            super.onError(t)
            (presenter.view as? PaymentView)?.showProgress()
            presenter.view?.let {
                (it as? TransactionListView)?.showTransactions(emptyList(), isDirect)
            }
        }
    }
}
