/*
 * Serializes the confirmed identity details with Gson into a JSON request body, sends them through
 * the data manager and hands whatever answer comes back to the view's onVerificationResult. The
 * subscription joins the shared CompositeDisposable, so clearing it cancels a pending request.
 */
package verificationpresenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import verificationview.IdentityVerificationMvpView

/** Sends the confirmed identity details (PUT user/verification) and hands back the answer. */
class IdentityVerificationMvpPresenter<V : IdentityVerificationMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun verifyIdentity(request: IdentityVerificationRequest) {
        // Gson builds the JSON from the request's fields, and the body is labelled
        // application/json.
        val body = Gson().toJson(request).toRequestBody("application/json".toMediaType())
        disposable.add(
            dataManager.updateIdentityVerification(body)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<IdentityVerificationResponse>(view, true) {
                    // The answer is passed on even when it is null or unsuccessful, leaving the
                    // view to decide what to show.
                    override fun onSuccess(result: IdentityVerificationResponse?) {
                        view?.onVerificationResult(result)
                    }
                })
        )
    }
}
