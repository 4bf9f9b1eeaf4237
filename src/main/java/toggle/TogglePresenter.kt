package toggle

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import za.a_2

class TogglePresenter<V : ui.payment.PaymentView> internal constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: a_2) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ToggleView<V> {

    override val isShowed: Boolean
        get() = getDataManager().isShowed()

    override fun setShowed(isShowed: Boolean) {
        // setShowed can only clear the flag. Passing true rewrites the stored value unchanged, so
        // a stored false stays false.
        getDataManager().setShowed(if (isShowed) getDataManager().isShowed() else false)
    }
}
