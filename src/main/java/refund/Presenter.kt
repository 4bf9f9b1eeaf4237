package refund

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.flight.model.PenaltyResponse
import app.flight.model.RefundInquiryRequest
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Presenter of the refund passengers screen: the payment steps plus the refund inquiry. */
class Presenter<V : ViewFactory> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /** Asks what refunding the ticket of [request] would cost per passenger (refundPenaltyAmount). */
    fun loadInquiry(request: RefundInquiryRequest) {
        view?.clearForm()
        compositeDisposable.add(
            dataManager.getFlightRefundPenaltyAmount(request).g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<PenaltyResponse?>(view) {
                    override fun onResponse(result: PenaltyResponse?) {
                        view?.showProgress()
                        result?.let { view?.onRefundLoaded(it) }
                    }
                })
        )
    }
}
