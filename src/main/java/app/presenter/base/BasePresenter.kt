package app.presenter.base

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.PaymentBasePresenter
import ui.payment.PaymentView

/**
 * Passes all three dependencies straight to PaymentBasePresenter and adds no behaviour of its own.
 */
class BasePresenter<V : PaymentView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: za.a_2,
) : PaymentBasePresenter<V>(dataManager, schedulerProvider, disposable), BasePresenterContract<V> {

}
