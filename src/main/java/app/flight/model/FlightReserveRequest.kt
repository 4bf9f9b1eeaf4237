/*
 * Carries the chosen departure and return flight ids and turns them into a string map for a
 * request.
 */
package app.flight.model

import com.google.gson.annotations.SerializedName

data class FlightReserveRequest(

    @SerializedName("departureFlightId")
    val departureFlightId: String = "",

    @SerializedName("returnFlightId")
    val returnFlightId: String = ""

) {
    /**
     * departureFlightId is always put, even when it is empty.
     */
    fun toMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["departureFlightId"] = departureFlightId
        // the return flight is only sent when one is set
        if (returnFlightId != "")
            map["returnFlightId"] = returnFlightId
        return map
    }
}
