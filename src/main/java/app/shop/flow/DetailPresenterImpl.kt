/*
 * Fetches extra detail for an item from the data manager and hands it to the attached view.
 * loadDetail runs the request on the schedulers given by the scheduler provider, adds the
 * subscription to the composite disposable, and on a result passes the response's data to
 * showMoreInfo.
 */
package app.shop.flow

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.util.ArrayList
import shop.dto.MoreInfoRequestResult

class DetailPresenterImpl<V : DetailView?>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V?>(dataManager, schedulerProvider, compositeDisposable), DetailPresenter<V?> {
    private var stores: List<Store> = emptyList()
    private val transactions: ArrayList<Transaction> = ArrayList()
    override fun loadDetail(type: String, id: String) {
        // Both disposable and dataManager must be set before this is called, since the !! throws
        // on null.
        disposable!!.add(dataManager!!.getMoreInfo(type, id)
            .g(schedulerProvider!!.applySchedulers())
            .s(object : DisposableObserverAdapter<MoreInfoRequestResult?>(view) {
                override fun onResult(moreInfoResponse: MoreInfoRequestResult?) {
                    // A null response or null data is dropped without notice, and the view is read
                    // again when the result arrives, so nothing is shown if it is null by then.
                    if (moreInfoResponse != null) {
                        val moreInfoData = moreInfoResponse.data
                        if (moreInfoData != null) this@DetailPresenterImpl.view?.showMoreInfo(
                            moreInfoData
                        )
                    }
                }
            }))
    }
}
