/*
 * Gson target for a reservation reply: a success flag and optional data with departure and return
 * request numbers. The data also holds PassengerDataInput entries, each tagged with a
 * passengerType string and holding Boolean flags for the passenger fields it names.
 */
package app.flight.model

import app.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FlightReserveResponse : BaseModel() {
    @SerializedName("success")
    val isSuccess: Boolean = false

    @SerializedName("data")
    val data: ReserveData? = null

    class ReserveData : Serializable {
        @SerializedName("departureRequestNumber")
        val departureRequestNumber: String? = null

        @SerializedName("returnRequestNumber")
        val returnRequestNumber: String? = null

        /**
         * Empty when the key is missing.
         */
        @SerializedName("passengerDataInputs")
        val passengerDataInputs: ArrayList<PassengerDataInput> = ArrayList()
    }

    /**
     * Every parameter has a default, so Kotlin gives this class a no-arg constructor. A flag
     * missing from the reply stays false, and a missing passengerType stays an empty string.
     */
    data class PassengerDataInput(
        @SerializedName("dateOfBirth")
        val dateOfBirth: Boolean = false,

        @SerializedName("englishName")
        val englishName: Boolean = false,

        @SerializedName("nationalId")
        val nationalId: Boolean = false,

        @SerializedName("passportExpirationDate")
        val passportExpirationDate: Boolean = false,

        @SerializedName("passportNumber")
        val passportNumber: Boolean = false,

        @SerializedName("persianName")
        val persianName: Boolean = false,

        @SerializedName("passengerType")
        val passengerType: String = ""
    ) : Serializable
}
