/*
 * Saves, updates and deletes debit cards through DataManager and drives the attached view. Each
 * change clears the inputs and shows a message. After a 1500 ms delay it reports the card back to
 * the view. showCardForm is the entry for saving and needs a logged-in user; otherwise it asks the
 * view for the login dialog.
 */
package app.ui.debitcard

import android.os.Handler
import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import views.DebitCardMvpView

class DebitCardPresenterImpl<V : DebitCardMvpView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable),
    DebitCardPresenter<V> {

    fun addCard(debitCard: DebitCard) {
        dataManager.addDebitCard(debitCard)

        view?.clearInputs()
        view?.showTitleResource(2131952095)

        // Handler() binds to the calling thread's Looper, so these methods must run on a thread
        // that has one, such as the main thread.
        Handler()
            .postDelayed({
                view?.onCardChanged(debitCard)
            }, 1500)
    }

    fun editCard(debitCard: DebitCard) {
        dataManager.updateDebitCard(debitCard)

        view?.clearInputs()
        view?.showResourceError(2131952209)

        Handler()
            .postDelayed({
                view?.onCardChanged(debitCard)
            }, 1500)
    }

    override fun attachView(view: V) {
        super.attachView(view)
    }

    override fun refreshTransactions() {
        super.refreshTransactions()

        // Passes null to showMobile when there is no current user.
        val user = dataManager.getCurrentUser()
        view?.showMobile(user?.mobile)
    }

    override fun onDebitCardDeleted(card: DebitCard?) {
        // A null card is ignored, with no data or view call.
        card ?: return

        dataManager.deleteDebitCard(card.id)

        view?.clearInputs()
        view?.showMessage("حذف با موفقیت انجام شد")

        Handler()
            .postDelayed({
                view?.onCardDeleted(card)
            }, 1500)
    }

    override fun showCardForm(debitCard: DebitCard, isEditMode: Boolean) {
        // A card is only saved for a logged-in user
        if (!dataManager.isLoggedIn()) {
            view?.showProgress()
            view?.showMustLoginDialog(true)
        } else {
            if (isEditMode) editCard(debitCard) else addCard(debitCard)
        }
    }
}
