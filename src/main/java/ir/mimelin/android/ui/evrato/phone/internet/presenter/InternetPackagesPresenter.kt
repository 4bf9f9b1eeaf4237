package ir.mimelin.android.ui.evrato.phone.internet.presenter

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import api.bill.BillInfo2
import app.datamanager.DataManager
import app.mvp.Presenter
import app.mvp.base.BasePresenter
import contract.InternetPackagesView
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import javax.inject.Inject

/**
 * The internet package list: the packages of the number, SIM type and operator of the request
 * (GET services/mobile/internet/{provider}/{sim_type}/{phone}), grouped by category. Buying one
 * goes through the shared payment steps (purchaseNetPackage).
 */
class InternetPackagesPresenter<V : InternetPackagesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), Presenter<V> {

    private var request: NetPackageTransactionRequest? = null

    override fun setRequest(request: NetPackageTransactionRequest) {
        this.request = request
    }

    override fun loadFilters() {
        val request = request ?: return
        val phone = request.mobile?.phoneNumber ?: return
        compositeDisposable.add(
            dataManager.getMobileInternetPackages(request.operator.orEmpty(), request.simType.orEmpty(), phone)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<BillInfo2>(view, true) {
                    override fun onSuccess(result: BillInfo2?) {
                        view?.showCategories(result?.data.orEmpty())
                    }
                })
        )
    }

    /** The package list pages nothing. */
    override fun getTransactions(filter: Map<String, Boolean>, page: Int) {}
}
