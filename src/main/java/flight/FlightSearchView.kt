/*
 * View contract for the airport picker, on top of PaymentView: it gets the searched airports and
 * the recently selected ones.
 */
package flight

import airport.SelectedAirport
import ir.mimelin.android.data.model.api.flight.Airport
import ui.payment.PaymentView

interface FlightSearchView : PaymentView {
    fun showAirports(airports: ArrayList<Airport>)
    fun showLastSelected(lastSelected: java.util.ArrayList<SelectedAirport>)
}
