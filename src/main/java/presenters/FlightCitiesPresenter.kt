package presenters

import app.datamanager.DataManager
import ir.mimelin.android.data.model.api.flight.Airport
import javax.inject.Inject

/**
 * Presenter of the flight search form. The form keeps the search itself; the presenter keeps the
 * airports of each submitted search as recently picked ones, which the city picker lists first.
 */
class FlightCitiesPresenter<V> @Inject constructor(private val dataManager: DataManager) {

    private var view: V? = null

    fun onAttach(view: V) {
        this.view = view
    }

    fun onDetach() {
        view = null
    }

    /** The form is built; it needs nothing from the server to start. */
    fun onViewPrepared() = Unit

    /** Remembers both airports of a submitted search as recently picked ones. */
    fun onSearchSubmitted(origin: Airport, destination: Airport) {
        dataManager.saveSelectedAirport(origin)
        dataManager.saveSelectedAirport(destination)
    }
}
