/*
 * Gson-mapped booking payload on top of TransactionRequest: departure and return request numbers
 * plus a passenger list. getTitle returns an empty string.
 */
package app.flight.model

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.data.model.api.transaction.TransactionRequest

class FlightBookingRequest : TransactionRequest() {
    @SerializedName("departureRequestNumber")
    var departureRequestNumber: String = ""

    @SerializedName("returnRequestNumber")
    var returnRequestNumber: String? = ""

    @SerializedName("passengerData")
    val passengerData: ArrayList<PassengerRequest> = ArrayList()

    override fun getTitle(): String {
        return ""
    }
}
