/*
 * Loads airports for the flight search picker. onViewPrepared starts a search with a single space,
 * then shows the recently selected airports kept by the data manager. searchAirports clears the
 * form and passes the io-to-main scheduler to g and an observer to s. The observer is held in
 * compositeDisposable. On a successful reply that has data, it hands the airport list to the view.
 */
package flight

import analytics.SchedulerProvider
import app.datamanager.DataManager
import app.flight.model.AirportSearchResponse
import app.mvp.base.BasePresenter
import api.DisposableObserverAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class FlightSearchPresenter<V : FlightSearchView>(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FlightSearchBaseView<V> {

    fun searchAirports(searchValue: String) {
        view?.clearForm()
        compositeDisposable.add(dataManager.getAirports(searchValue)
                .g(schedulerProvider.ioToMainObservableScheduler())
                .s(object : DisposableObserverAdapter<AirportSearchResponse>(view) {
                    override fun onResult(result: AirportSearchResponse?) {
                        view?.showProgress()
                        // A null reply, a failed one or one without data leaves the view with only
                        // the showProgress call above.
                        if (result != null && result.isSuccess && result.data != null) {
                            view?.showAirports(result.data?.airports!!)
                        }
                    }
                } as Disposable)
        )
    }

    override fun onViewPrepared() {
        // A single space is sent as the query, and its reply takes the same path as a typed
        // search.
        searchAirports(" ")
        val temp = dataManager.getLastSelectedAirports()
        // This check does not wait for the search reply, and the recent list is shown only when it
        // holds at least one airport.
        if (!temp.isEmpty()) {
            view?.showLastSelected(temp)
        }
    }


}
