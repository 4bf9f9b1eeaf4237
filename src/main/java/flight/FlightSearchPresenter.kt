package flight

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.flight.model.AirportSearchResponse
import app.mvp.base.BasePresenter
import api.DisposableObserverAdapter

class FlightSearchPresenter<V : FlightSearchView>(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: za.a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FlightSearchBaseView<V> {

    fun searchAirports(searchValue: String) {
        view?.clearForm()
        compositeDisposable.b(dataManager.getAirports(searchValue)
                .g(schedulerProvider.ioToMainObservableScheduler())
                .s(object : DisposableObserverAdapter<AirportSearchResponse>(view) {
                    override fun onResult(result: AirportSearchResponse?) {
                        view?.showProgress()
                        // Airports are shown only for a successful response that carries data.
                        // Otherwise the current list stays unchanged.
                        if (result != null && result.isSuccess && result.data != null) {
                            view?.showAirports(result.data?.airports!!)
                        }
                    }
                } as za.b_2)
        )
    }

    override fun onViewPrepared() {
        // Runs a search with a single space as soon as the view is ready.
        searchAirports(" ")
        val temp = dataManager.getLastSelectedAirports()
        // Last selected airports are shown only when the stored list is non-empty.
        if (!temp.isEmpty()) {
            view?.showLastSelected(temp)
        }
    }


}
