package ir.mimelin.android.ui.wallet.withdrawal.presenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import common.UserInfoResponse
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import jc.SafeResult
import ym.WithdrawalMvpPresenter
import zm.WithdrawalView

/**
 * Feeds the withdrawal screen from the stored user (sheba accounts, wallet balance) and reloads
 * the user from GET user/info; the withdrawal itself goes through the payment presenter.
 */
class WithdrawalPresenter<V : WithdrawalView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WithdrawalMvpPresenter<V> {

    override fun loadShebaList() {
        view?.onShebaListLoaded(ArrayList(dataManager.getUser()?.shebas.orEmpty()))
    }

    /** The stored balance is in rial; the screen gets toman. */
    override fun loadBalance() {
        val balance = (dataManager.getUser()?.wallet?.balance ?: 0).toLong()
        view?.onCurrentBalance((balance / 10).toInt())
    }

    override fun refreshUserInfoDefault() {
        compositeDisposable.add(
            dataManager.getUserInfo()
                .g(schedulerProvider.ui())
                .s(object : DisposableObserverAdapter<UserInfoResponse>(view) {
                    override fun onNext(result: UserInfoResponse?) {
                        val user = result?.user
                        user?.let { dataManager.setUser(it) }
                        view?.onUserInfoReceived(SafeResult(user))
                        loadBalance()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.onUserInfoReceived(SafeResult(null))
                    }
                }),
        )
    }
}
