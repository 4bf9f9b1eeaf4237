/*
 * Drives the referral screen by showing the stored user, loading the screen's markup and sending a
 * referrer code to the server. Each request joins the shared CompositeDisposable, so disposing it
 * cancels pending calls, and results go to the view, which may be absent.
 */
package ui.refer

import analytics.SchedulerProvider
import analytics.ShopAnalytics
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import markup.MarkupView
import referral.ReferRequest
import referral.ReferResponse
import response.ApiResponse
import javax.inject.Inject

class ReferPresenter<V : MarkupView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), ReferView<V> {

    /**
     * Fetches the markup keyed enterInviteId and passes its items to the view only when the
     * response succeeded and carries data.
     */
    fun loadEnterInviteId() {
        disposable.add(
            dataManager.getMarkup("enterInviteId")
                .g(schedulerProvider.io())
                .subscribeWith(object : DisposableObserverAdapter<ApiResponse>(view, true) {
                    override fun onSuccess(result: ApiResponse?) {
                        view?.showProgress()
                        if (result != null && result.isSuccess && result.data != null) {
                            view?.showMarkups2(result.data?.items!!)
                        }
                    }
                })
        )
    }

    override fun loadReferral() {
        view?.showUser(dataManager.getUser())
        loadEnterInviteId()
    }

    override fun applyReferral(refer: ReferRequest) {
        disposable.add(
            dataManager.updateReferer(refer)
                .g(schedulerProvider.io())
                .subscribeWith(object : DisposableObserverAdapter<ReferResponse>(view, true) {
                    // Referral analytics are tracked on every delivered response; only a
                    // successful one shows the server's info message and replaces the stored user
                    // with the returned one.
                    override fun onSuccess(result: ReferResponse?) {
                        view?.showProgress()
                        ShopAnalytics.trackReferralId()
                        if (result != null && result.isSuccess) {
                            result.info?.let { view?.showMessage(it) }
                            view?.showUser(result.user)
                            dataManager.setUser(result.user)
                        }
                    }
                })
        )
    }

    /**
     * Runs the base refresh first, then redraws the user from the data manager and reloads the
     * markup.
     */
    override fun refreshTransactions() {
        super.refreshTransactions()
        view?.showUser(dataManager.getUser())
        loadEnterInviteId()
    }

}
