/*
 * Drives the phone-book invitation screen. start asks the data manager for the pre-registration
 * quota and reports how many invites are left. sendInvites submits the chosen numbers and reports
 * them split into accepted and refused. Each call adds its subscription to the shared disposable.
 * Each reports to the view set by attach through null-safe calls, so a missing view drops the
 * result.
 */
package mvp

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.user.ContactResultModel
import api.user.ContactResultModel.ContactResultItem
import api.user.InviteLimits
import api.user.InviteSendRequest
import app.datamanager.DataManager
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteContactView
import javax.inject.Inject

/**
 * The phone-book invitation screen's presenter: [start] loads how many friends may still be
 * pre-registered (GET user/preregisterFriends), [sendInvites] pre-registers the chosen numbers
 * (POST user/preregisterFriends) and splits the answer into pre-registered and refused numbers.
 */
class BasePresenter<V : InviteContactView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun attach(view: V) = attachView(view)

    fun detach() = detachView()

    fun start() {
        disposable.add(
            dataManager.performGetUserPreregisterFriends(1)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<InviteLimits>(view, true) {
                    override fun onSuccess(result: InviteLimits?) {
                        // A response without limits is ignored, and the view gets no callback.
                        val limits = result?.limits ?: return
                        // The remaining count is clamped at zero: with a limit of 5 and 7 used,
                        // the view is told 0, not -2.
                        view?.onInviteLimitsReceived(
                            InviteLimits.InviteLimitsResponse(
                                remainingInvites = (limits.limit - limits.used).coerceAtLeast(0),
                                limits = result.data?.friends ?: arrayListOf(),
                            )
                        )
                    }
                })
        )
    }

    fun sendInvites(request: InviteSendRequest) {
        disposable.add(
            dataManager.preregisterFriends(request)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<ContactResultModel>(view) {
                    override fun onSuccess(result: ContactResultModel?) {
                        view?.showProgress()
                        // A failed or null response shows the server's info text when there is
                        // one, then stops before any invite count is reported.
                        if (result == null || !result.isSuccess) {
                            result?.info?.let { view?.showErrorMessage(it) }
                            return
                        }
                        // A contact with no error text was pre-registered, and any error text
                        // marks it refused. For example, three results with one error report 2
                        // used invites, with lists of 2 and 1.
                        val (successful, unsuccessful) = (result.data ?: arrayListOf()).partition { it.error.isNullOrEmpty() }
                        view?.onInvitesUsed(successful.size)
                        view?.onInvitesSent(ArrayList<ContactResultItem>(successful), ArrayList<ContactResultItem>(unsuccessful))
                    }
                })
        )
    }
}
