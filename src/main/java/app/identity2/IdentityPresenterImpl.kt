/*
 * Presenter that issues two server requests for an identity screen and passes their results to the
 * attached view through mvpContract. Each subscription is added to the compositeDisposable taken
 * from the base presenter, so its lifetime follows that shared container. Every view call uses a
 * safe call, so nothing happens on the view while none is attached. The guide load shows markups
 * only for a successful response that has data. Verification hands its result to the view even
 * when the result is null.
 */
package app.identity2

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.model.ApiResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ui.verification.MvpView
import javax.inject.Inject

class IdentityPresenterImpl<V : MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), IdentityPresenter<V> {

    override fun loadAuthenticationGuide() {
        // The form is cleared before the request starts, so earlier input is gone even if the
        // request then fails.
        mvpContract?.clearForm()


        val markup = Base.getInstance()

        compositeDisposable.add(
            dataManager.getCms("authenticationGuide")
                .g(schedulerProvider.ui())
                .s(object : DisposableObserverAdapter<ApiResponse>(mvpContract, false) {
                    override fun onResult(result: ApiResponse?) {
                        mvpContract?.showProgress()
                        val data = result?.data

                        // A null response, a failed response or one without data shows no markups
                        // and reports nothing else to the view here.
                        if (result != null && result.isSuccess() && data != null) {
                            mvpContract?.showMarkups(data.markups)
                        }
                    }
                })
        )
    }

    override fun verifyIdentity() {
        compositeDisposable.add(
            dataManager.verifyIdentity()
                .g(schedulerProvider.ui())
                .s(object : DisposableObserverAdapter<IdentityVerificationResponse>(mvpContract) {
                    override fun onResult(result: IdentityVerificationResponse?) {
                        mvpContract?.showProgress()
                        mvpContract?.showVerificationResult(result)
                    }
                })
        )
    }
}
