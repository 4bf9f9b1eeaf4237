/*
 * Loads the "my items" page for the kind set with loadItem. For MY_BILLS it loads the saved bills,
 * for other kinds the favourite shortcuts, and for every kind the recent transactions of that
 * kind. Each request runs on the io scheduler and is added to the shared CompositeDisposable, and
 * its result reaches the view only if a view is attached. Call loadItem before refresh, or the
 * page loads for MY_CARDS.
 */
package hm

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.TransactionResponse
import api.user.ShortcutsResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import bills.BillsResponse
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.MyItemsCardView.CardItem
import ir.mimelin.android.widget.MyItemsCardView.MyItem
import javax.inject.Inject
import km.MyItemsView
import markup.ApiResponse

/**
 * The "my items" page of one kind ([loadItem]): the favourite transactions (GET user/shortcuts)
 * or, for bills, the saved bills (GET user/bills), and the recent transactions of that kind
 * (GET transaction). Removing a favourite or a bill reloads the page.
 */
class Presenter<V : MyItemsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /**
     * Stays MY_CARDS until loadItem is called; types and every filter read this field.
     */
    private var item: MyItem = MyItem.MY_CARDS

    /** The transaction types that belong to [item]. */
    private val types: List<String> get() = item.transactionTypes

    fun loadItem(myItem: MyItem) {
        item = myItem
    }

    fun refresh() {
        // Bills and shortcuts exclude each other: MY_BILLS never loads shortcuts and the other
        // kinds never load bills. Recent transactions load in both cases.
        if (item == MyItem.MY_BILLS) loadBills() else loadShortcuts()
        loadRecent()
    }

    fun reload() = refresh()

    fun refreshAfterPayment() = refresh()

    /** The guide to adding shortcuts (markup "shortcuts"). */
    fun loadCharges() {
        compositeDisposable.add(
            dataManager.getMarkup(SHORTCUTS_GUIDE).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<ApiResponse>(view, true) {
                    override fun onSuccess(result: ApiResponse?) {
                        // When the response or its markups are null, an empty list is passed, so
                        // the view gets a list and not null.
                        view?.showMarkups(result?.data?.markups ?: arrayListOf())
                    }
                })
        )
    }

    fun removeFavorite(item: CardItem.FavoriteItem) {
        // A favourite with no identifier cannot be named to the server, so the call is skipped
        // without any message.
        val identifier = item.transaction.identifier ?: return
        compositeDisposable.add(
            dataManager.deleteShortcut(identifier).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<ShortcutsResponse>(view) {
                    override fun onSuccess(result: ShortcutsResponse?) {
                        view?.hideLoading()
                        // The shortcut list in the delete response is shown directly, filtered to
                        // this kind, with no second fetch.
                        view?.showShortcuts(ofKind(result?.data?.transactions))
                    }
                })
        )
    }

    fun removeBill(billId: String?) {
        billId ?: return
        compositeDisposable.add(
            dataManager.deleteBill(billId).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<BillsResponse>(view) {
                    // After a deletion the whole bill list is fetched again; the delete response
                    // itself is not read.
                    override fun onSuccess(result: BillsResponse?) = loadBills()
                })
        )
    }

    private fun loadShortcuts() {
        compositeDisposable.add(
            dataManager.getShortcuts().g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<ShortcutsResponse>(view) {
                    override fun onSuccess(result: ShortcutsResponse?) {
                        view?.showShortcuts(ofKind(result?.data?.transactions))
                    }
                })
        )
    }

    private fun loadBills() {
        compositeDisposable.add(
            dataManager.getBills().g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<BillsResponse>(view) {
                    override fun onSuccess(result: BillsResponse?) {
                        view?.showBills(result?.data?.bills)
                    }
                })
        )
    }

    private fun loadRecent() {
        compositeDisposable.add(
            dataManager.getTransactions(types.associateWith { true }, 0).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<TransactionResponse>(view) {
                    override fun onSuccess(result: TransactionResponse?) {
                        view?.showRecentTransactions(ofKind(result?.data?.transactions))
                    }
                })
        )
    }

    private fun ofKind(transactions: List<Transaction>?): List<Transaction> =
        transactions.orEmpty().filter { it.transactionType in types }

    private companion object {
        const val SHORTCUTS_GUIDE = "shortcuts"
    }
}
