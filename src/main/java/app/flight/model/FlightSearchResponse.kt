/*
 * Gson target for a flight search reply: a success flag and optional data holding the departure
 * and return FlightModel lists, either of which stays null when its key is absent.
 */
package app.flight.model

import app.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.flight.FlightModel
import java.io.Serializable

class FlightSearchResponse : BaseModel() {
    @SerializedName("success")
    val isSuccess: Boolean = false

    @SerializedName("data")
    val data: FlightSearchData? = null

    class FlightSearchData : Serializable {
        @SerializedName("departureFlights")
        val departureFlights: ArrayList<FlightModel>? = null

        @SerializedName("returnFlights")
        val returnFlights: ArrayList<FlightModel>? = null
    }
}
