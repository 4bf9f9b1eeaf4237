package ue

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.di.earnincome.IncomeView
import io.reactivex.disposables.CompositeDisposable
import markup.ApiResponse
import javax.inject.Inject

/**
 * The earn-income tab's presenter. It is also the tab's payment presenter, so converting profit
 * to credit goes through the shared payment steps; [loadData] loads the business guide rows.
 */
class BasePresenter<V : IncomeView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    disposable: CompositeDisposable,
) : app.mvp.base.BasePresenter<V>(dataManager, schedulerProvider, disposable) {

    /** Loads the guide markup once per call and hands its rows to the view. */
    override fun loadData() {
        disposable.add(
            dataManager.getMarkup(GUIDE_KEY)
                .g(schedulerProvider.ui())
                .subscribeWith(object : DisposableObserverAdapter<ApiResponse>(view) {
                    override fun onSuccess(result: ApiResponse?) {
                        val items = result?.data?.items
                        if (result != null && result.isSuccess && items != null) {
                            view?.setMarkups(items)
                        }
                    }
                })
        )
    }

    companion object {
        /** Markup key of the income (business) guide. */
        const val GUIDE_KEY = "businessGuide"
    }
}
