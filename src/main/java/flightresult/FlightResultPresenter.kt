package flightresult

import analytics.SchedulerProvider
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.flight.model.FlightInfo
import app.flight.model.FlightSearchResponse
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Loads the flights of a search (searchFlights) for the results screen. A new load drops the
 * answer of any earlier one still under way.
 */
class FlightResultPresenter<V : FlightResultView> @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
) {
    private var view: V? = null
    private var request: Disposable? = null

    fun attach(view: V) {
        this.view = view
    }

    fun detach() {
        request?.dispose()
        request = null
        view = null
    }

    /** The screen is ready; nothing is pending from an earlier search. */
    fun start() {
        request?.dispose()
        request = null
    }

    /**
     * Searches the flights of [info]: trip type, passenger counts, the airports' IATA codes and the
     * dates (Persian, year-MM-dd; "-" as the return date of a one-way trip). A failed or empty
     * answer shows as an empty result.
     */
    fun loadFlights(info: FlightInfo) {
        request?.dispose()
        val observable = dataManager.searchFlights(
            info.tripType.name,
            info.adultPassengers.size,
            info.childPassengers.size,
            info.infantPassengers.size,
            info.origin?.iataCode ?: "",
            info.destination?.iataCode ?: "",
            info.departureDate?.formatIso() ?: "-",
            info.returnDate?.formatIso() ?: "-",
        )
        request = observable.g(schedulerProvider.io())
            .s(object : DisposableObserverAdapter<FlightSearchResponse>(view) {
                override fun onResult(result: FlightSearchResponse?) {
                    val data = result?.data?.takeIf { result.isSuccess }
                    view?.onFlightsLoaded(data?.departureFlights ?: ArrayList(), data?.returnFlights ?: ArrayList(), 0)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view?.onFlightsLoaded(ArrayList(), ArrayList(), 0)
                }
            })
    }

    /** The user chose a flight of this leg. */
    fun onFlightSelected() {
        view?.updateActivityButtons()
    }
}
