package authpresenter

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import authview.AuthActivityView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Presenter of the sign-in host: holds the host while it is shown and marks the session. */
class Presenter<V : AuthActivityView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun attach(view: V) = attachView(view)

    fun detach() = detachView()

    /** Marks the stored session as active (or not) before the main screen opens. */
    fun setActive(active: Boolean) = dataManager.setSessionActive(active)
}
