/*
 * Presenter for password and phone screens that sends change-password, set-password and
 * phone-verify requests through DataManager and reports to a PhoneSelectionListener view. Each
 * request shows progress, is added to compositeDisposable, and hides progress in onNext before
 * checking the answer. Only a successful answer moves the screen on, by finishing it, confirming
 * or cancelling. Every method except setPassword checks the login first and stops when logged out.
 */
package app.mvp.password

import android.os.Handler
import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.auth.PhoneVerifyRequest
import api.auth.StatusResponse
import api.common.ApiResult
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import app.phone.PhoneSelectionListener
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest

class PasswordPresenterImpl<V : PhoneSelectionListener>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), PasswordPresenter<V> {

    override fun changePassword(currentPass: String, newPass: String) {
        // When logged out, no request is sent: the progress is hidden and the must-login dialog is
        // shown instead.
        if (!dataManager.isLoggedIn()) {
            view?.hideProgress()
            view?.showMustLoginDialog()
            return
        }
        view?.showProgress()
        compositeDisposable.add(
            dataManager.changePassword(currentPass, newPass)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<ApiResult>(view) {
                    override fun onNext(result: ApiResult?) {
                        view?.hideProgress()
                        if (result != null && result.isSuccess()) {
                            // The server's info text wins; when it is null, the local
                            // password_chaged string is shown.
                            view?.showMessage(result.info ?: Base.get().getString(R.string.password_chaged))
                            // Close the screen shortly after the success message is shown
                            Handler().postDelayed({
                                view?.finish()
                            }, 2000)
                        }
                    }
                })
        )
    }

    override fun loadUserInfo() {
        // When logged out, only the progress is hidden and no phone is selected.
        if (!dataManager.isLoggedIn()) {
            view?.hideProgress()
            return
        }
        // The stored phone number goes straight to the view, with no request.
        view?.onPhoneSelected(dataManager.phoneNumber)
    }

    /**
     * Unlike the other methods here, this one sends without a login check.
     */
    override fun setPassword(setPasswordRequest: SetPasswordRequest) {
        view?.showProgress()
        compositeDisposable.add(
            dataManager.setPassword(setPasswordRequest)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<StatusResponse>(view) {
                    override fun onNext(result: StatusResponse?) {
                        view?.hideProgress()
                        // status is compared with true, so both false and null count as failure
                        // and leave the screen open.
                        if (result != null && result.status == true) {
                            // A null info is shown as an empty message; the call is not skipped.
                            view?.showMessage(result.info.orEmpty())
                            view?.onConfirm()
                        }
                    }
                })
        )
    }

    override fun verifyPhoneNumber(phoneNumber: String) {
        if (!dataManager.isLoggedIn()) {
            view?.hideProgress()
            return
        }
        view?.showProgress()

        compositeDisposable.add(
            dataManager.verifyPhone(PhoneVerifyRequest(phoneNumber).build())
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<StatusResponse>(view) {
                    override fun onNext(result: StatusResponse?) {
                        view?.hideProgress()
                        if (result != null && result.status == true) {
                            view?.showMessage(result.info.orEmpty())
                            // Success ends with onCancel, not with onConfirm as in setPassword.
                            view?.onCancel()
                        }
                    }
                })
        )
    }
}
