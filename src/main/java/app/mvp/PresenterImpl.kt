package app.mvp

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import disposables.CompositeDisposable

/**
 * Passes all three dependencies straight to BasePresenter and adds no behavior.
 */
class PresenterImpl<V>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
