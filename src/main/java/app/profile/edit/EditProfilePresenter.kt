/*
 * Drives the edit-profile screen by showing the stored user with their phone and saving edited
 * details. Saving checks login first, then clears the form, sends only the non-empty fields to
 * dataManager.updateUserInfo and handles the SaveResponse in an observer. On success it tracks the
 * edit, shows a message, merges the sent fields into the stored user and closes the screen two
 * seconds later.
 */
package app.profile.edit

import android.os.Handler
import analytics.SchedulerProvider
import analytics.ShopAnalytics
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.profile.edituser.UserPhoneView
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import app.mvp.base.BasePresenter
import response.SaveResponse
import javax.inject.Inject

class EditProfilePresenter<V : UserPhoneView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, disposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, disposable), EditProfileView<V> {

    /**
     * Runs the base refresh first, then hands the stored user and phone to the view; with no view
     * attached nothing is shown.
     */
    override fun refreshTransactions() {
        super.refreshTransactions()
        view?.showUserWithPhone(dataManager.user, dataManager.getPhone())
    }

    /** Shows the stored user with their phone (see [refreshTransactions]). */
    override fun loadData() = refreshTransactions()

    override fun saveUserDetails(name: String, lastName: String?, email: String?, gender: String?, birthDate: Long?) {
        // A logged-out user gets the login dialog and no request is sent.
        if (dataManager.isLoggedIn.not()) {
            view?.showProgress()
            view?.showMustLoginDialog()
            return
        }

        view?.clearForm()
        compositeDisposable.add(dataManager.updateUserInfo(
                hashMapOf(
                        "name" to name,
                        "lastName" to (if (lastName == null) "" else lastName),
                        "userEmail" to (if (email == null) "" else email),
                        "gender" to (if (gender == null) "" else gender),
                        "birthDate" to (if (birthDate != null && birthDate != -1L) "$birthDate" else "")
                ).filter {
                    // Entries that ended up as empty strings are dropped. For name "A", lastName
                    // null, email null, gender "f" and birthDate -1, only name and gender are
                    // sent.
                    it.value != ""
                }
        )
                .g(schedulerProvider.ui())
                .s(object : DisposableObserverAdapter<SaveResponse>(view) {

                    // Every response reaches showProgress. A null or unsuccessful one then stops
                    // here, with no message, no stored change and the screen left open.
                    override fun onNext(result: SaveResponse?) {
                        view?.showProgress()
                        if (result == null || result.isSuccess.not()) {
                            return
                        }

                        ShopAnalytics.trackEditProfile()
                        view?.showMessage(result.info ?: Base.get().getString(R.string.successfully_saved))
                        // Only the fields that were sent are written here; the others keep their
                        // stored values.
                        dataManager.user?.apply {
                            firstName = name
                            this.lastName = lastName.takeUnless { it.isNullOrEmpty() } ?: this.lastName
                            this.gender = gender.takeUnless { it.isNullOrEmpty() } ?: this.gender
                            // This follows the same -1 rule as the request: birthDate -1L keeps
                            // the stored date, while 0L would be stored as "0".
                            this.birthDate = if (birthDate != null && birthDate != -1L) "$birthDate" else this.birthDate
                            this.email = email.takeUnless { it.isNullOrEmpty() } ?: this.email
                        }.apply {
                            dataManager.setUser(this)
                        }

                        // The view is read again when the 2000 ms delay ends, so a view detached
                        // in the meantime is not finished.
                        Handler().postDelayed({
                            view?.finish()
                        }, 2000)
                    }
                }))
    }
}
