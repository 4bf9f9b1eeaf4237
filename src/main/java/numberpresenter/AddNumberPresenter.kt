/*
 * Saves a contact as a favourite number and, on success, stores the server's returned list on the
 * cached user before returning the contact to the form. The isEdit flag picks which data manager
 * call builds the request. Loading is shown before subscribing and hidden first thing in the
 * success callback.
 */
package numberpresenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.user.FavoriteNumbersResponse
import app.datamanager.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import model.ContactInfo
import numberview.AddNumberView

/**
 * Saves a favourite number (U4): a new one with PATCH user/favoriteNumbers, an edited one with
 * PUT; on success the stored user gets the server's list and the form returns the number.
 */
class AddNumberPresenter<V : AddNumberView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun saveNumber(contact: ContactInfo, isEdit: Boolean) {
        val request = if (isEdit) dataManager.updateFavoriteNumbers(contact) else dataManager.addFavoriteNumber(contact)
        view?.showLoading()
        disposable.add(
            request.g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<FavoriteNumbersResponse>(view) {
                    override fun onSuccess(result: FavoriteNumbersResponse?) {
                        view?.hideLoading()
                        // A null result or one not marked successful stops here; its info text,
                        // when present, is shown as the error.
                        if (result?.isSuccess != true) {
                            result?.info?.let { view?.showErrorMessage(it) }
                            return
                        }
                        // When no user is stored, the list is not saved but the contact is still
                        // returned.
                        dataManager.getUser()?.let { user ->
                            user.setFavoriteNumbers(result.data?.numbers)
                            dataManager.setUser(user)
                        }
                        view?.returnResult(contact)
                    }
                })
        )
    }
}
