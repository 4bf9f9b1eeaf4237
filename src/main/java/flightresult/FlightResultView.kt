package flightresult

import ir.mimelin.android.data.model.api.flight.FlightModel
import ui.payment.PaymentView

/** The flight results screen as its presenter drives it. */
interface FlightResultView : PaymentView {

    /**
     * A page of results: the outbound and return flights; [startFrom] is the index of the first
     * one, 0 for a fresh result set.
     */
    fun onFlightsLoaded(departureFlights: ArrayList<FlightModel>, returnFlights: ArrayList<FlightModel>, startFrom: Int)

    fun hideEmptyState()

    /** A flight was chosen: move on to the next step. */
    fun updateActivityButtons()
}
