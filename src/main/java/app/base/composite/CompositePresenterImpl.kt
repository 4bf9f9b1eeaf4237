/*
 * Presenter that passes its data manager, schedulers and disposable container straight to
 * BasePresenter, ties V to PaymentView and adds no behavior of its own.
 */
package app.base.composite

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import ui.payment.PaymentView

class CompositePresenterImpl<V : PaymentView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CompositePresenter<V>
