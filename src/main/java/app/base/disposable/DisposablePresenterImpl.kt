/*
 * Presenter that hands its data manager, schedulers and disposable container to BasePresenter
 * unchanged, ties V to PaymentView and adds no members.
 */
package app.base.disposable

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import ui.payment.PaymentView

class DisposablePresenterImpl<V : PaymentView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, disposable), DisposablePresenter<V>
