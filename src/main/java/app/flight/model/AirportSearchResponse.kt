/*
 * Gson maps an airport search reply onto this model: a success flag and an optional data wrapper
 * holding a nullable list of Airport entries.
 */
package app.flight.model

import app.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.flight.Airport
import java.io.Serializable

class AirportSearchResponse : BaseModel() {
    @SerializedName("success")
    val isSuccess: Boolean = false

    @SerializedName("data")
    val data: AirportsData? = null

    class AirportsData : Serializable {
        @SerializedName("airports")
        val airports: ArrayList<Airport>? = null
    }
}
