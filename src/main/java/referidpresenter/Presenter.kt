/*
 * Sends the refer-id step's code request. The view is attached with attach and released with
 * detach. verifyReferId shows loading, saves the phone, and requests the code on the io scheduler;
 * any answer hides loading, and a successful one moves the view on to verification.
 */
package referidpresenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.auth.OtpResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import referid.AuthReferIdView

/**
 * Refer-id step of registration: asks for the sign-in code of a new user, with the introducer's
 * refer id when one was entered.
 */
class Presenter<V : AuthReferIdView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    fun attach(view: V) = attachView(view)

    fun detach() = detachView()

    fun verifyReferId(phone: String, referId: String) {
        view?.showLoading()
        val data = HashMap<String, String>()
        data["phone"] = phone
        // An empty refer id is left out rather than sent blank, so the body is then only {"phone":
        // phone}.
        if (referId.isNotEmpty()) data["referId"] = referId
        // Saved before the request is made, so the phone is kept even when the request fails.
        dataManager.savePhone(phone)
        compositeDisposable.add(
            dataManager.requestOtp(data).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<OtpResponse>(view) {
                    override fun onResponse(result: OtpResponse?) {
                        // Only an answer with isSuccess true navigates; any other answer leaves
                        // the user on this step.
                        view?.hideLoading()
                        if (result?.isSuccess == true) view?.navigateToVerify(phone)
                    }
                })
        )
    }
}
