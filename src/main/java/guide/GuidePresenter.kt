/*
 * Loads the guide content for a GuideListView. It uses the copy kept on the Base instance under
 * "idGuide" when there is one, and otherwise fetches through the data manager. Both paths clear
 * the form, then call showProgress before showGuide. Only a successful response with data is shown
 * and stored, so a failed or empty fetch leaves nothing stored and the next call fetches again.
 */
package guide

import analytics.SchedulerProvider
import app.datamanager.DataManager
import fd.ApiResponse
import io.reactivex.disposables.CompositeDisposable
import ir.mimelin.android.Base
import app.mvp.base.BasePresenter
import api.DisposableObserverAdapter
import ye.GuideListView

class GuidePresenter<V : GuideListView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, disposable), GuideView<V> {

    fun loadGuide() {
        mvpView?.clearForm()
        val base = Base.getInstance()

        // The guide is cached on the application instance after the first load
        if (base.getMarkup("idGuide") != null) {
            mvpView?.showProgress()
            mvpView?.showGuide(base.getMarkup("idGuide")!!)
        } else {
            compositeDisposable.add(dataManager.getGuide("idGuide")
                .g(schedulers.ui())
                .s(object : DisposableObserverAdapter<ApiResponse>(mvpView) {
                    override fun onSuccess(result: ApiResponse?) {
                        mvpView?.showProgress()
                        if (result != null && result.isSuccess && result.data != null) {
                            mvpView?.showGuide(result.data?.items!!)
                            base.putMarkup("idGuide", result.data?.items!!)
                        }
                    }
                }))
        }
    }

    /**
     * Once a guide has been stored, a refresh redraws it from that copy without fetching.
     */
    override fun refreshTransactions() {
        super.refreshTransactions()
        loadGuide()
    }
}
