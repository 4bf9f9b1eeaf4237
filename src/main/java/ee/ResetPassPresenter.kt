package ee

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.auth.OtpResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import fe.ResetPassView
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import javax.inject.Inject

/**
 * Reset-password step: sends a code to the stored phone, then sets the new password with it.
 */
class ResetPassPresenter<V : ResetPassView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /** Sends the reset code to the phone saved on the phone-entry step. */
    fun start() {
        compositeDisposable.add(
            dataManager.requestOtp(mapOf("phone" to dataManager.getPhone())).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<OtpResponse>(view) {
                    // Errors are reported by the adapter; on success the user waits for the SMS.
                    override fun onResponse(result: OtpResponse?) = Unit
                })
        )
    }

    fun submitPassword(code: String, password: String, phone: String) {
        view?.showLoading()
        compositeDisposable.add(
            dataManager.setPasswordWithOtp(SetPasswordRequest(phone, code, password)).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<OtpResponse>(view) {
                    override fun onResponse(result: OtpResponse?) {
                        view?.hideLoading()
                        if (result?.isSuccess == true) view?.goBack()
                    }
                })
        )
    }
}
