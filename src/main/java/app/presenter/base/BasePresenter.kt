/*
 * Ties PaymentBasePresenter's shared behaviour to BasePresenterContract for any PaymentView,
 * passing every constructor argument straight up and adding no members.
 */
package app.presenter.base

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.PaymentBasePresenter
import io.reactivex.disposables.CompositeDisposable
import ui.payment.PaymentView

class BasePresenter<V : PaymentView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : PaymentBasePresenter<V>(dataManager, schedulerProvider, disposable), BasePresenterContract<V> {

}
