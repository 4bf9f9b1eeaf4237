package saved

import ir.mimelin.android.data.model.api.flight.Airport
import java.io.Serializable

/** An airport the user picked, with the time of the last pick (ms). */
data class SelectedAirport(var time: Long, val airport: Airport) : Serializable
