/*
 * Adds a user id from the product detail screen. When isIntroduceEnabled is false, it shows
 * progress and the must-login dialog and stops. Otherwise it tracks the referral-id event, clears
 * the form and sends the id. On success it shows the server's info text, or a default string, and
 * then hands showDetail to refreshUserInfo.
 */
package userid

import analytics.SchedulerProvider
import analytics.ShopAnalytics
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ir.mimelin.android.Base
import ir.mimelin.android.R
import response.AddUserIdResponse
import api.DisposableObserverAdapter
import ui.productdetail.ProductDetailView
import javax.inject.Inject

class UserIdPresenter<V : ProductDetailView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), UserIdView<V> {
    override fun addUserId(id: String) {
        if (!dataManager.isIntroduceEnabled) {
            view?.showProgress()
            view?.showMustLoginDialog(true)
            return
        }
        // Tracked before the request is sent, so the event is counted even when the call fails.
        ShopAnalytics.trackCreateReferralId()
        view?.clearForm()
        compositeDisposable.add(dataManager.addUserId(id)
                .g(schedulerProvider.ioToMainObservableScheduler())
                .s(object : DisposableObserverAdapter<AddUserIdResponse>(view) {
                    override fun onResult(result: AddUserIdResponse?) {
                        view?.showProgress()
                        // A null or failed result only triggers the showProgress call above, with
                        // no message and no refresh.
                        if (result != null && result.isSuccess) {
                            view?.showMessage(result.info
                                    ?: Base.get().getString(R.string.user_id_added))
                            // showDetail is passed to refreshUserInfo as its block instead of
                            // being called here, so when it runs depends on that method.
                            refreshUserInfo {
                                view?.showDetail(id)
                            }
                        }
                    }
                } as Disposable)
        )
    }
}
