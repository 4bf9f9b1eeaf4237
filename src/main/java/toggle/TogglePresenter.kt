/*
 * Presenter for a shown flag stored in the DataManager. isShowed reads it on each access with no
 * local copy, and setShowed writes it back through the same manager.
 */
package toggle

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class TogglePresenter<V : ui.payment.PaymentView> internal constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ToggleView<V> {

    override val isShowed: Boolean
        get() = getDataManager().isShowed()

    override fun setShowed(isShowed: Boolean) {
        getDataManager().setShowed(if (isShowed) getDataManager().isShowed() else false)
    }
}
