/*
 * Feeds the direct top-up page. refreshTransactions2 starts two requests at once, one for the
 * plans and one for the recent top-up transactions. The transactions request also rebuilds the
 * recentNumbers cache and calls refreshTransactions, which hands the stored user's contacts, those
 * recent numbers and the user's own mobile to the view as phone suggestions.
 */
package presenters

import account.ContactInfo
import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.response.TransactionResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import bill.PlansResponse
import inquiry.PhoneSuggestions
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.transaction.Transaction.TransactionType
import javax.inject.Inject
import views.DirectChargeView

/**
 * The direct top-up page: the numbers to suggest ([refreshTransactions]: the user's favourite
 * numbers and the numbers of recent top-ups), the plans (GET services/mobile/topUp) and the
 * recent top-ups (GET transaction). Paying goes through the shared payment steps (topUpMobile).
 */
class DirectChargePresenter<V : DirectChargeView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), DirectChargePresenterContract<V> {

    /**
     * Empty until the transactions request succeeds, so suggestions sent before then carry no
     * recent numbers.
     */
    private var recentNumbers = ArrayList<ContactInfo>()

    override fun refreshTransactions() {
        // Only a view that is also a PhoneSuggestions.Listener gets the suggestions; with no
        // stored user the contacts and the mobile are empty.
        val user = dataManager.getUser()
        (view as? PhoneSuggestions.Listener)?.onSuggestionsLoaded(
            ArrayList(user?.getContacts().orEmpty()),
            ArrayList(recentNumbers),
            user?.mobile.orEmpty(),
        )
    }

    override fun refreshTransactions2() {
        compositeDisposable.add(
            dataManager.getMobileTopUpOptions().g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<PlansResponse>(view) {
                    override fun onSuccess(result: PlansResponse?) {
                        result?.let { view?.onPlansLoaded(it) }
                    }
                })
        )
        compositeDisposable.add(
            dataManager.getTransactions(mapOf(TransactionType.TransactionCharge.type to true), 0)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<TransactionResponse>(view) {
                    override fun onSuccess(result: TransactionResponse?) {
                        val topUps = result?.data?.transactions.orEmpty()
                            .filter { it.transactionType == TransactionType.TransactionCharge.type }
                        // Numbers come from each top-up's rebuilt request. Top-ups without one are
                        // skipped, and repeats of a phone number keep the first; e.g. three
                        // top-ups to two numbers give two entries.
                        recentNumbers = ArrayList(
                            topUps.mapNotNull { it.info?.topUp?.createRequest()?.mobile }.distinctBy { it.phoneNumber }
                        )
                        view?.showTransactions(topUps.toMutableList(), true)
                        refreshTransactions()
                    }
                })
        )
    }
}
