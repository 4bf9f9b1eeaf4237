package ir.mimelin.android.ui.wallet.wallet.presenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.user.WalletResponse
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import common.UserInfoResponse
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import wm.WalletMvpPresenter
import xm.WalletView

/**
 * Loads the wallet screen: the user with the balance (GET user/info) and the wallet transactions
 * page by page (GET user/wallet/latest with page and type).
 */
class WalletPresenter<V : WalletView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WalletMvpPresenter<V> {

    override fun getUserInfo() {
        compositeDisposable.add(
            dataManager.getUserInfo()
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<UserInfoResponse>(view) {
                    override fun onNext(result: UserInfoResponse?) {
                        view?.hideLoading()
                        // Kept as the stored user too, so the top-up sheet shows this balance.
                        result?.user?.let {
                            dataManager.setUser(it)
                            view?.onUserLoaded(it)
                        }
                    }
                }),
        )
    }

    /**
     * Page 0 replaces the list and decides whether more pages follow (onCreditPageLoaded, which the
     * screen hands to the list's update); later pages are appended (onCreditListLoaded).
     */
    override fun getCreditTransactions(page: Int, type: String) {
        compositeDisposable.add(
            dataManager.getWalletLatestSummary(mapOf("page" to page.toString(), "type" to type))
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<WalletResponse>(view) {
                    override fun onNext(result: WalletResponse?) {
                        view?.hideLoading()
                        val items = ArrayList(result?.data?.items.orEmpty())
                        if (page == 0) view?.onCreditPageLoaded(items) else view?.onCreditListLoaded(items)
                    }
                }),
        )
    }
}
