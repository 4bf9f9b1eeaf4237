/*
 * One passenger's refund-penalty line, pairing the readable penalty and total amounts with that
 * passenger's details; the other amounts and reference fields are private and only travel through
 * serialization.
 */
package app.flight.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PenaltyPassengers(
    @SerializedName("travelerRefNumber") private var travelerRefNumber: String = "",
    @SerializedName("penaltyAmount") var penaltyAmount: Int = 0,
    @SerializedName("totalPayAmount") private var totalPayAmount: Int = 0,
    @SerializedName("discountAmount") private var discountAmount: Int = 0,
    @SerializedName("totalAmount") var totalAmount: Int = 0,
    @SerializedName("crcnValue") private var crcnValue: Int = 0,
    @SerializedName("crcnType") private var crcnType: String = "",
    @SerializedName("passengerInfo") var passengerInfo: PassengerInfo? = null,
) : Serializable
