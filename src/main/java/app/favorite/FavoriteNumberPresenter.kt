/*
 * Presenter for the numbers screen. loadNumbers sends the user's saved contacts, the stored
 * favourite numbers and the current number to the view in one call. selectPhoneNumber deletes a
 * saved number on the server, and removeNumber drops a recent number locally. Every view call is
 * null-safe because the view may be detached.
 */
package app.favorite

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.list.ItemActions
import app.mvp.base.BasePresenter
import contact.ContactInfo
import contact.DeleteNumberResponse
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import javax.inject.Inject

class FavoriteNumberPresenter<V : ItemActions> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), FavoriteNumberView<V> {

    override fun selectPhoneNumber(userPhoneNumber: ContactInfo, position: Int) {
        // The form is cleared before the delete request is sent.
        view?.clearForm()
        compositeDisposable.add(
            dataManager.deleteFavoriteNumber(userPhoneNumber.phoneNumber.orEmpty())
                .g(schedulerProvider.ui())
                .s(object :
                    DisposableObserverAdapter<DeleteNumberResponse>(view) {
                    override fun onNext(result: DeleteNumberResponse?) {
                        view?.showProgress()
                        result?.let {
                            // On a successful response, the contacts returned by the server
                            // replace the stored user's contacts. The user is saved back before
                            // the view removes the row at position. An unsuccessful result changes
                            // nothing.
                            if (it.success) {
                                view?.let { v ->
                                    v.showMessage(Base.get()
                                        .getString(R.string.favorite_number_delete))
                                }
                                val u = dataManager.getUser()
                                u?.let { user -> user.contacts = it.data?.contacts }
                                dataManager.setUser(u)
                                view?.onDelete(position)
                            }
                        }
                    }
                })
        )
    }

    override fun removeNumber(userPhoneNumber: ContactInfo, position: Int) {
        // The view is told to update only when removeFavorite reports that something was removed.
        if (dataManager.removeFavorite(userPhoneNumber)) {
            view?.onSelect(position)
        }
    }

    override fun loadData() = loadNumbers()

    fun loadNumbers() {
        val user = dataManager.getUser()
        view?.onListsLoaded(
            user?.contacts ?: arrayListOf(),
            dataManager.getFavorites().numbers,
            dataManager.getCurrentNumber()
        )
    }

    /**
     * Refreshing only re-reads data held by the data manager; no request is made.
     */
    override fun refreshTransactions() {
        loadNumbers()
    }
}
