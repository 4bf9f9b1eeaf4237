package verification

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.common.BaseResponse
import app.datamanager.DataManager
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.profile.sections.identityVerification.verifyIdentityInfo.view.MessageFragment
import javax.inject.Inject
import message.MessageView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The SMS code step of identity verification: [start] sends the details typed in the form
 * (PUT user/verification) when the step was handed such; [start] and [resendCode] have the code
 * texted (GET user/verification/resendSms), [submitCode] sends it (PATCH user/verification); the
 * server's answer is shown as the step's result message.
 */
class IdentityVerificationPresenter<V : MessageView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /**
     * Details typed in the form come without a server status (the confirmed record was sent by
     * the step before); they are sent before the code is asked for.
     */
    fun start() {
        val details = (view as? MessageFragment)?.handed?.data?.details
        if (details == null || details.status != null) return resendCode()
        val request = IdentityVerificationRequest(
            firstName = details.firstName.orEmpty(),
            lastName = details.lastName.orEmpty(),
            nationalId = details.nationalId.orEmpty(),
            pictureUri = details.pictureUrl,
            phone = details.phone.orEmpty(),
            iban = details.account?.iban.orEmpty().removePrefix("IR"),
        )
        disposable.add(
            dataManager.updateIdentityVerification(Gson().toJson(request).toRequestBody("application/json".toMediaType()))
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<IdentityVerificationResponse>(view, true) {
                    override fun onSuccess(result: IdentityVerificationResponse?) {
                        if (result?.isSuccess == true) resendCode()
                        else result?.info?.let { view?.showErrorMessage(it) }
                    }
                })
        )
    }

    fun resendCode() {
        disposable.add(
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
        disposable.add(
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
