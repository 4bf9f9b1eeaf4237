/*
 * Drives the phone-entry step. It checks the number's pre-registration state, then asks the server
 * to send a sign-in code. Each call shows the loader, hides it when the answer arrives, and keeps
 * its request in the presenter's composite disposable.
 */
package ge

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.auth.OtpResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import he.PreRegisterView
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import javax.inject.Inject

/**
 * Phone-entry step: checks the number's pre-registration state and asks for a sign-in code.
 */
class PreRegisterPresenter<V : PreRegisterView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /**
     * The same check as resendCode, but the answer goes to handleRegisterResult.
     */
    fun onPhoneNumberSelected(phone: String) = checkNumber(phone) { body -> view?.handleRegisterResult(body, phone) }

    /**
     * The same check, with the answer going to handleResponse instead.
     */
    fun resendCode(phone: String) = checkNumber(phone) { body -> view?.handleResponse(body, phone) }

    /** Asks the server to send a code to [phone]; on success the view goes on to the code step. */
    fun requestOtp(phone: String) {
        view?.showLoading()
        // The phone is saved before the request, so it stays saved even if the request fails.
        dataManager.savePhone(phone)
        compositeDisposable.add(
            dataManager.requestOtp(mapOf("phone" to phone)).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<OtpResponse>(view) {
                    override fun onResponse(result: OtpResponse?) {
                        view?.hideLoading()
                        // On a null or unsuccessful answer, only the loader is hidden, and the
                        // view stays on this step.
                        if (result?.isSuccess == true) view?.navigateToVerifyLater(phone)
                    }
                })
        )
    }

    /**
     * Shared by both number checks. The result may be null and is passed to onResult as it is.
     */
    private fun checkNumber(phone: String, onResult: (PreRegisterResponse?) -> Unit) {
        view?.showLoading()
        compositeDisposable.add(
            dataManager.checkPreRegisterNumber(phone).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<PreRegisterResponse>(view) {
                    override fun onResponse(result: PreRegisterResponse?) {
                        view?.hideLoading()
                        onResult(result)
                    }
                })
        )
    }
}
