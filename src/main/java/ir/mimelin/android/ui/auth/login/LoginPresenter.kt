package ir.mimelin.android.ui.auth.login

import analytics.LoggedInMode
import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.auth.OtpResponse
import api.common.LoginResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Signs in with the SMS code (POST v2/auth/otp/login) or the password (POST auth/login) and
 * stores the session: tokens, phone and user.
 */
class LoginPresenter<V : LoginView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun loginWithOtp(phone: String, code: String) {
        view?.showLoading()
        compositeDisposable.add(
            dataManager.loginWithOtp(mapOf("phone" to phone, "otp" to code)).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<LoginResponse>(view) {
                    override fun onResponse(result: LoginResponse?) {
                        view?.hideLoading()
                        if (result?.isSuccess == true) result.data?.let { store(phone, it) }
                    }
                })
        )
    }

    fun loginWithPassword(phone: String, password: String) {
        view?.showLoading()
        compositeDisposable.add(
            dataManager.login(mapOf("phone" to phone, "password" to password)).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<LoginResponse.Data>(view) {
                    override fun onResponse(result: LoginResponse.Data?) {
                        view?.hideLoading()
                        result?.let { store(phone, it) }
                    }
                })
        )
    }

    /** Sends a new sign-in code to [phone]. */
    fun resendCode(phone: String) {
        compositeDisposable.add(
            dataManager.requestOtp(mapOf("phone" to phone)).g(schedulerProvider.io())
                // Errors are reported by the adapter; on success the user waits for the SMS.
                .s(object : DisposableObserverAdapter<OtpResponse>(view) {
                    override fun onResponse(result: OtpResponse?) = Unit
                })
        )
    }

    private fun store(phone: String, data: LoginResponse.Data) {
        dataManager.updateUserInfo(
            LoggedInMode.LOGGED_IN_MODE_SERVER,
            data.accessToken ?: "",
            data.refreshToken ?: "",
            data.tokenType ?: "",
        )
        // The API clients keep the header they were built with; dropping them sends the new token.
        dataManager.clearCache()
        dataManager.savePhone(phone)
        data.user?.let { dataManager.saveUser(it) }
        view?.onLoggedIn()
    }
}
