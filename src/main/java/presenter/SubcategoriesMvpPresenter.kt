/*
 * Fetches one page of each invitee list through the data manager and maps the answers into the
 * view's own item types. The screen's zero-based page is shifted up by one for the server. Answers
 * are observed on the UI scheduler, and each subscription is added to the shared disposable, so
 * they end with it.
 */
package presenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.user.DeletedInviteesResponse
import api.user.InviteLimits
import api.user.RegisteredByPreRegistrationResponse
import app.datamanager.DataManager
import io.reactivex.disposables.CompositeDisposable
import model.DeletedReferIdInvitees
import model.LatestInviteesResponse
import model.ReferredPersons
import model.RegisteredFriends
import mvp.SubcategoriesMvpView
import javax.inject.Inject
import utils.LatestInviteesType

/**
 * Loads the invitee lists page by page (pages from 0 on screen, from 1 on the server): the
 * user's invitees (GET user/latestInvitees), friends registered through pre-registration, friends
 * pre-registered (GET user/preregisterFriends) and invitees of deleted ids.
 */
class SubcategoriesMvpPresenter<V : SubcategoriesMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun getMyInvitees(page: Int, type: LatestInviteesType) {
        val query = HashMap<String, String>()
        // Page 0 on screen is requested as page 1; e.g. page 2 becomes "3".
        query["page"] = (page + 1).toString()
        query["type"] = type.value
        // The referId filter is added only when the type carries one; otherwise the query holds
        // just page and type.
        type.myReferId?.id?.let { query["referId"] = it }
        disposable.add(
            dataManager.fetchLatestInvitees(query)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<LatestInviteesResponse?>(view) {
                    override fun onSuccess(result: LatestInviteesResponse?) {
                        // A null answer or list shows an empty list; each invitee is tagged with
                        // the type's refer id, which may be null.
                        view?.showReferredPersons(result?.invitees.orEmpty().map {
                            ReferredPersons.ReferredPerson(type.myReferId?.id, it.name, it.date)
                        })
                    }
                })
        )
    }

    fun getRegisteredFriends(page: Int) {
        disposable.add(
            dataManager.getRegisteredByPreRegistration(page + 1)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<RegisteredByPreRegistrationResponse?>(view) {
                    override fun onSuccess(result: RegisteredByPreRegistrationResponse?) {
                        // Items are copied into an ArrayList of the view's friend type; a missing
                        // list gives an empty one.
                        view?.showRegisteredFriends(ArrayList(result?.data?.items.orEmpty().map {
                            RegisteredFriends.RegisteredFriend(it.phoneNumber, it.name)
                        }))
                    }
                })
        )
    }

    fun getInvitedFriends(page: Int) {
        disposable.add(
            dataManager.performGetUserPreregisterFriends(page + 1)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<InviteLimits>(view) {
                    override fun onSuccess(result: InviteLimits?) {
                        // The server's friends list is passed on as is, or a new empty list when
                        // absent.
                        view?.showInvitedFriends(result?.data?.friends ?: arrayListOf())
                    }
                })
        )
    }

    fun getDeletedReferIdInvitees() {
        disposable.add(
            dataManager.getDeletedInvitees(1)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<DeletedInviteesResponse>(view) {
                    override fun onSuccess(result: DeletedInviteesResponse?) {
                        // Each entry keeps its name and refer id.
                        view?.showDeletedInvitees(ArrayList(result?.data?.items.orEmpty().map {
                            DeletedReferIdInvitees.Invitee(it.name, it.referId)
                        }))
                    }
                })
        )
    }
}
