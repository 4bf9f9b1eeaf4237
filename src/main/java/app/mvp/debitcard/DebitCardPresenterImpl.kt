/*
 * Presenter for debit card screens, built on BasePresenter, that reads and writes cards through
 * DataManager and reports to the attached view. The two network calls, the sheba check and the
 * card fetch, are added to the shared compositeDisposable, so disposing of that container cancels
 * them. The local calls, for saved cards, removal and source cards, run at once. A fetched card
 * list is stored first, and the view is then filled from the signed-in user's sheba list by
 * loadSourceCards, so that method is where the fetched list reaches the screen.
 */
package app.mvp.debitcard

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.common.ApiResult
import api.common.SafeResult
import api.user.ShebaInfo
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ui.debitcard.DebitCardView

class DebitCardPresenterImpl<V : DebitCardView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager, schedulerProvider, compositeDisposable
), DebitCardPresenter<V> {

    override fun loadSheba(sheba: ShebaInfo?) {
        // A null sheba returns before any progress or request.
        if (sheba == null) return
        view?.showProgress()
        compositeDisposable.add(dataManager.getCardInfoBySheba(sheba.iban)
            .g(schedulerProvider.io())
            .s(object : DisposableObserverAdapter<ApiResult>(view) {
                override fun onNext(result: ApiResult?) {
                    view?.hideProgress()
                    // Only a non-null successful result reaches the view; otherwise the progress
                    // is hidden and nothing else is shown here.
                    if (result != null && result.isSuccess()) {
                        view?.showTitleResource(R.string.acceptable)
                        view?.onShebaLoaded(sheba)
                    }
                }
            })
        )
    }

    override fun showSaveDialog() {
        view?.showSavedCards(dataManager.savedCards)
    }

    override fun removeDebitCard(card: DebitCard?) {
        // The card is removed from the store before the view is told, so a view that reloads sees
        // the list without it.
        card ?: return
        dataManager.removeDebitCard(card)
        view?.onDebitCardRemoved(card)
    }

    override fun loadDebitCards() {
        // When logged out, the view gets an empty list and no request is made.
        if (!dataManager.isLoggedIn()) {
            view?.hideProgress()
            view?.showDebitCards(arrayListOf())
            return
        }
        view?.showProgress()
        compositeDisposable.add(dataManager.getDebitCards()
            .g(schedulerProvider.io())
            .s(object : DisposableObserverAdapter<SafeResult>(view) {
                override fun onNext(response: SafeResult?) {
                    // All three checks must hold; a success with null data leaves the stored cards
                    // as they were.
                    if (response != null && response.success && response.data != null) {
                        dataManager.saveDebitCards(response.data)
                        loadSourceCards()
                    }
                }
            })
        )
    }

    override fun loadSourceCards() {
        // Shows the user's shebaList, or an empty list when there is no user, so the view never
        // gets null.
        view?.showDebitCards(dataManager.getUser()?.shebaList ?: arrayListOf())
    }
}
