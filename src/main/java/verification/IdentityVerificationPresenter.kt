package verification

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.common.BaseResponse
import app.datamanager.DataManager
import javax.inject.Inject
import message.MessageView
import za.a_2

/**
 * The SMS code step of identity verification: [start] and [resendCode] have the code texted
 * (GET user/verification/resendSms), [submitCode] sends it (PATCH user/verification); the
 * server's answer is shown as the step's result message.
 */
class IdentityVerificationPresenter<V : MessageView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: a_2,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun start() = resendCode()

    fun resendCode() {
        disposable.b(
            dataManager.resendVerificationSms()
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<BaseResponse>(view, true) {
                    override fun onSuccess(result: BaseResponse?) {
                        if (result?.isSuccess == true) (view as? CodeSentListener)?.onCodeSent()
                        else result?.info?.let { view?.showErrorMessage(it) }
                    }
                })
        )
    }

    fun submitCode(code: String) {
        disposable.b(
            dataManager.submitVerificationCode(code)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<BaseResponse>(view, true) {
                    override fun onSuccess(result: BaseResponse?) {
                        if (result?.isSuccess == true) view?.showMessage(result.info)
                        else result?.info?.let { view?.showErrorMessage(it) }
                    }
                })
        )
    }

    /** A view told when a new code was texted. */
    interface CodeSentListener {
        fun onCodeSent()
    }
}
