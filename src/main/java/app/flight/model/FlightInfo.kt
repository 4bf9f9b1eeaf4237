/*
 * Holds a flight search and booking in progress and is Serializable so it can be passed along
 * whole: trip type, airports, dates, per-type passenger lists, chosen flight models and request
 * numbers. Cost getters multiply each passenger list's size by the matching per-passenger price on
 * the departure or return FlightModel and add these into leg and overall totals. A missing model
 * or pricing counts as zero. replacePassenger and getPassenger pick a passenger by a type string,
 * compared with PassengerType values, and a position; a type that matches nothing or a position
 * outside the list is ignored.
 */
package app.flight.model

import app.date.DateItem
import app.inquiry.FlightType
import app.inquiry.PassengerType
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.flight.Airport
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import java.io.Serializable

data class FlightInfo(
    @SerializedName("tripType")
    var tripType: FlightType = FlightType.ONE_WAY,

    @SerializedName("origin")
    var origin: Airport? = null,

    @SerializedName("destination")
    var destination: Airport? = null,

    @SerializedName("departureDate")
    var departureDate: FlightDate? = null,

    @SerializedName("returnDate")
    var returnDate: FlightDate? = null,

    @SerializedName("adultPassengers")
    val adultPassengers: ArrayList<PassengerRequest> = ArrayList(),

    @SerializedName("childPassengers")
    val childPassengers: ArrayList<PassengerRequest> = ArrayList(),

    @SerializedName("infantPassengers")
    val infantPassengers: ArrayList<PassengerRequest> = ArrayList(),

    @SerializedName("departureFlightModel")
    var departureFlightModel: FlightModel? = null,

    @SerializedName("returnFlightModel")
    var returnFlightModel: FlightModel? = null,

    @SerializedName("departureRequestNumber")
    var departureRequestNumber: String = "",

    @SerializedName("returnRequestNumber")
    var returnRequestNumber: String? = ""

) : Serializable {

    /** [tripType] under the name the flight row reads. */
    val flightType: FlightType get() = tripType

    /**
     * Without the JvmName renames, isSelected would compile to a setSelected setter that clashes
     * with the one generated for selected.
     */
    class FlightDate : DateItem(), Serializable {

        @SerializedName("isSelected")
        var selected: Boolean = false

        /** [selected] under the name the result screen's day strip uses. */
        var isSelected: Boolean
            @JvmName("isSelectedDay") get() = selected
            @JvmName("setSelectedDay") set(value) {
                selected = value
            }

        // year-MM-dd with zero-padded month and day
        fun formatIso(): String {
            // Month 3 and day 7 become "03" and "07"; values of 10 or more are used unpadded, and
            // the year is never padded.
            val m = if (month < 10) "0${month}" else "${month}"
            val d = if (day < 10) "0${day}" else "${day}"
            return "${year}-$m-$d"
        }

        override fun toString(): String {
            // Slash-separated and unpadded, unlike formatIso, so it is not meant for request
            // values.
            return "FlightDate(${year}/${month}/${day})"
        }
    }

    val totalPassengerCount: Int
        get() = adultPassengers.size + childPassengers.size + infantPassengers.size

    /**
     * Example: 2 adults at 100 and 1 child at 50 on departure, with no return model, gives 250 + 0
     * = 250.
     */
    val totalCost: Int
        get() = departureTotalCost + returnTotalCost

    val departureTotalCost: Int
        get() = calculateAdultDepartureCost() + calculateChildDepartureCost() + calculateInfantDepartureCost()

    val returnTotalCost: Int
        get() = calculateAdultReturnCost() + calculateChildReturnCost() + calculateInfantReturnCost()

    /**
     * The type string selects one of the three lists; the list keeps its size and only the entry
     * at that position changes.
     */
    fun replacePassenger(type: String, passengerPosition: Int, passenger: PassengerRequest) {
        when {
            type == PassengerType.ADULT.value && passengerPosition >= 0 && passengerPosition < adultPassengers.size
            -> adultPassengers[passengerPosition] = passenger
            type == PassengerType.CHILD.value && passengerPosition >= 0 && passengerPosition < childPassengers.size
            -> childPassengers[passengerPosition] = passenger
            type == PassengerType.INFANT.value && passengerPosition >= 0 && passengerPosition < infantPassengers.size
            -> infantPassengers[passengerPosition] = passenger
        }
    }

    /**
     * A null departure model or null pricing counts as a price of 0, so this is 0 until a flight
     * is chosen. The five methods below follow the same rule for the other types and the return
     * leg.
     */
    fun calculateAdultDepartureCost(): Int {
        return adultPassengers.size * (departureFlightModel?.pricing?.adult ?: 0)
    }

    fun calculateAdultReturnCost(): Int {
        return adultPassengers.size * (returnFlightModel?.pricing?.adult ?: 0)
    }

    fun calculateChildDepartureCost(): Int {
        return childPassengers.size * (departureFlightModel?.pricing?.child ?: 0)
    }

    fun calculateChildReturnCost(): Int {
        return childPassengers.size * (returnFlightModel?.pricing?.child ?: 0)
    }

    fun calculateInfantDepartureCost(): Int {
        return infantPassengers.size * (departureFlightModel?.pricing?.infant ?: 0)
    }

    fun calculateInfantReturnCost(): Int {
        return infantPassengers.size * (returnFlightModel?.pricing?.infant ?: 0)
    }

    /**
     * Read counterpart of replacePassenger: returns null for an unknown type or a position outside
     * the chosen list.
     */
    fun getPassenger(type: String, passengerPosition: Int): PassengerRequest? {
        return when {
            type == PassengerType.ADULT.value && passengerPosition >= 0 && passengerPosition < adultPassengers.size ->
                adultPassengers[passengerPosition]
            type == PassengerType.CHILD.value && passengerPosition >= 0 && passengerPosition < childPassengers.size ->
                childPassengers[passengerPosition]
            type == PassengerType.INFANT.value && passengerPosition >= 0 && passengerPosition < infantPassengers.size ->
                infantPassengers[passengerPosition]
            else -> null
        }
    }
}
