/*
 * Sends a refund request through DataManager and reports the outcome to a RefundView. The form is
 * cleared before the request is sent. The subscription is kept in compositeDisposable, so
 * disposing that container ends it.
 */
package refund

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.flight.model.RefundRequest
import app.mvp.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import response.RefundResponse

class RefundPresenterImpl<V : RefundView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
),
    RefundPresenter<V> {

    override fun submitRefund(refund: RefundRequest) {
        view?.clearForm()
        compositeDisposable.add(
            dataManager.refundTransaction(refund)
                .g(schedulerProvider.io())
                .s(object : DisposableObserverAdapter<RefundResponse>(view, true, true) {
                    override fun onNext(result: RefundResponse?) {
                        // A null result skips onRefundSubmitted, but showProgress below runs in
                        // both cases.
                        result?.let { view?.onRefundSubmitted() }
                        view?.showProgress()
                    }
                })
        )
    }

}
