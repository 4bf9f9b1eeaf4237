/*
 * Holds one flight as parsed from JSON by Gson and adds the checks a flight list uses to filter
 * and show it. The raw departure date and time stay private strings; derived properties parse them
 * into a minute-of-day count and a date built through DateItemFactory. Each matches method takes
 * one filter value from the caller, and an empty or inactive filter lets every flight pass. The
 * nested airline and airplane types can travel both as Serializable and through hand-written
 * Parcelable code, and the enums map server strings to string resources, with UNKNOWN as the
 * fallback.
 */
package ir.mimelin.android.data.model.api.flight

import analytics.Logger
import analytics.TimeFormatter
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import dates.DateItemFactory
import ir.mimelin.android.R
import java.io.Serializable

/**
 * Every constructor parameter has a default, so a missing JSON key keeps its default value and
 * Kotlin also generates a no-argument constructor.
 */
data class FlightModel(

    @SerializedName("flightId")
    val flightId: String = "",
    @SerializedName("flightNumber")
    val flightNumber: String = "",
    // date and time format: 2017-07-26T14:12:00
    @SerializedName("departureDate")
    private val departureDate: String = "",
    // time format: 11:45 AM    12:45 PM
    @SerializedName("departureTime")
    private val departureTime: String = "",
    @SerializedName("arraivalTime")
    val arraivalTime: String = "",
    @SerializedName("arraivalDate")
    private val arraivalDate: String? = "",
    @SerializedName("capacity")
    val capacity: Int? = 0,
    @SerializedName("properties")
    val properties: Properties? = null,
    @SerializedName("pricing")
    val pricing: Pricing? = null,
    @SerializedName("isForeign")
    private val isForeign: Boolean = false,
    @SerializedName("description")
    private val description: String = "",
    @SerializedName("reservable")
    private val reservable: Boolean = false,
    @SerializedName("updateTime")
    private val updateTime: String = "",
    @SerializedName("airline")
    val airLine: AirLine? = null,
    @SerializedName("airplane")
    val airPlane: AirPlane? = null,
    @SerializedName("departure")
    val departure: Airport? = null,
    @SerializedName("arrival")
    val arrival: Airport? = null,
) : Serializable {
    /**
     * These are declared in the body, not the constructor, so the overridden equals, the generated
     * hashCode, toString and copy() all ignore them; a copy starts as unselected and visible.
     */
    var isSelected = false
    var isVisible = true

    /** [arraivalTime] (the JSON's spelling) under its plain name. */
    val arrivalTime: String get() = arraivalTime

    /** [isVisible] and [isSelected] under the names the flight row reads. */
    val visible: Boolean get() = isVisible
    val selected: Boolean get() = isSelected

    /**
     * flightType and seatClass feed matchesFlightType and matchesSeatClass; the other two fields
     * are private and read only by equals.
     */
    data class Properties(
        @SerializedName("flightType")
        val flightType: String? = "",
        @SerializedName("foreign")
        private val foreign: Boolean = false,
        @SerializedName("seatClass")
        val seatClass: String = "",
        @SerializedName("cabinType")
        private val cabinType: String = ""
    ) : Serializable

    data class Pricing(
        @SerializedName("adult")
        val adult: Int = 0,
        @SerializedName("child")
        val child: Int = 0,
        @SerializedName("infant")
        val infant: Int = 0
    ) : Serializable

    data class AirLine(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("codeName")
        val codeName: String = "",
        @SerializedName("logoUrl")
        val logoUrl: String = "",
    ) : Serializable, Parcelable {
        companion object {
            @field:JvmField // Mark CREATOR as a static field
            val CREATOR: Parcelable.Creator<AirLine> = AirLineCreator() // Use the custom Creator
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The three strings are written in a fixed order, and createFromParcel must read them back
         * in that same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(codeName)
            dest.writeString(logoUrl)
        }

        class AirLineCreator : Parcelable.Creator<AirLine> {
            override fun createFromParcel(parcel: Parcel): AirLine {
                val name = parcel.readString()
                val codeName = parcel.readString()
                val logoUrl = parcel.readString()
                // The fields are non-null Strings, so writeToParcel never writes a null; the !!
                // only throws if the parcel came from other code that wrote one.
                return AirLine(name!!, codeName!!, logoUrl!!)
            }

            /**
             * This is used when Android unmarshals an array of AirLine; it returns size empty
             * slots for the framework to fill.
             */
            override fun newArray(size: Int): Array<AirLine?> {
                return arrayOfNulls(size)
            }

        }

    }

    data class AirPlane(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("codeName")
        val codeName: String = "",
        @SerializedName("manufacturer")
        val manufacturer: String = "",
    ) : Serializable, Parcelable {
        companion object {
            @field:JvmField // Mark CREATOR as a static field
            val CREATOR: Parcelable.Creator<AirPlane> = AirPlaneCreator() // Use the custom Creator
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order (name, codeName, manufacturer) must match the read order in
         * AirPlaneCreator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(codeName)
            dest.writeString(manufacturer)
        }

        class AirPlaneCreator : Parcelable.Creator<AirPlane> {
            override fun createFromParcel(parcel: Parcel): AirPlane {
                val name = parcel.readString()
                val codeName = parcel.readString()
                val manufacturer = parcel.readString()

                return AirPlane(name!!, codeName!!, manufacturer!!)
            }

            override fun newArray(size: Int): Array<AirPlane?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * value is the exact string the server sends, and persianNameRes is the string resource shown
     * for it.
     */
    enum class SeatClass(val value: String, @StringRes val persianNameRes: Int) {
        FIRST_CLASS_DISCOUNTED("first-class-discounted", R.string.seat_class_first_class_discounted),
        ECONOMY_UPGRADABLE_TO_BUSINESS("economy-upgradable-to-business", R.string.seat_class_economy_upgradable_to_business),
        BUSINESS("business", R.string.seat_class_business),
        BUSINESS_DISCOUNTED("business-discounted", R.string.seat_class_business_discounted),
        SHUFFLE_SERVICE("shuffle-service", R.string.seat_class_shuffle_service),
        FIRST_CLASS("first-class", R.string.seat_class_first_class),
        CONDITIONAL_RESERVATION("conditional-reservation", R.string.seat_class_conditional_reservation),
        BUSINESS_PREMIUM("business-premium", R.string.seat_class_business_premium),
        ECONOMY_DISCOUNTED("economy-discounted", R.string.seat_class_economy_discounted),
        ECONOMY_DISCOUNTED_UPGRADABLE_TO_BUSINESS("economy-discounted-upgradable-to-business", R.string.seat_class_economy_discounted_upgradable_to_business),
        FIRST_CLASS_PREMIUM("first-class-premium", R.string.seat_class_first_class_premium),
        FIRST_CLASS_SUPERSONIC_DISCONTINUED("first-class-supersonic-discontinued", R.string.seat_class_first_class_supersonic_discontinued),
        ECONOMY("economy", R.string.seat_class_economy),
        SHUTTLE_SERVICE_NO_RESERVATION_NEEDED_SEAT_GUARANTEED("shuttle-service-no-reservation-needed-seat-guaranteed", R.string.seat_class_shuttle_service_no_reservation_needed_seat_guaranteed),
        ECONOMY_PREMIUM("economy-premium", R.string.seat_class_economy_premium),
        UNKNOWN("unknown", R.string.unknown); // Default for unrecognized values

        companion object {
            /**
             * Matching is exact and case-sensitive against the values listed in this when, so
             * "Economy" or any value not listed gives UNKNOWN.
             */
            fun fromValue(type: String): SeatClass {
                return when (type) {
                    ECONOMY.value -> ECONOMY
                    FIRST_CLASS.value -> FIRST_CLASS
                    FIRST_CLASS_DISCOUNTED.value -> FIRST_CLASS_DISCOUNTED
                    ECONOMY_UPGRADABLE_TO_BUSINESS.value -> ECONOMY_UPGRADABLE_TO_BUSINESS
                    BUSINESS.value -> BUSINESS
                    BUSINESS_DISCOUNTED.value -> BUSINESS_DISCOUNTED
                    SHUFFLE_SERVICE.value -> SHUFFLE_SERVICE
                    CONDITIONAL_RESERVATION.value -> CONDITIONAL_RESERVATION
                    BUSINESS_PREMIUM.value -> BUSINESS_PREMIUM
                    ECONOMY_DISCOUNTED.value -> ECONOMY_DISCOUNTED
                    ECONOMY_DISCOUNTED_UPGRADABLE_TO_BUSINESS.value -> ECONOMY_DISCOUNTED_UPGRADABLE_TO_BUSINESS
                    FIRST_CLASS_SUPERSONIC_DISCONTINUED.value -> FIRST_CLASS_SUPERSONIC_DISCONTINUED
                    ECONOMY_PREMIUM.value -> ECONOMY_PREMIUM
                    else -> UNKNOWN
                }
            }

            /**
             * For example, "economy" gives ECONOMY.persianNameRes, while an unrecognized value
             * gives R.string.unknown.
             */
            fun getPersianNameResFor(type: String): Int {
                return fromValue(type).persianNameRes
            }
        }
    }

    enum class FlightKind(val value: String, @StringRes val persianNameRes: Int) {
        CHARTER("charter", R.string.flight_kind_charter),
        SYSTEM("system", R.string.flight_kind_system),
        UNKNOWN("unknown", R.string.flight_kind_unknown); // Default for unrecognized values

        companion object {
            /**
             * Only the exact strings "charter" and "system" are recognized; everything else,
             * including an empty string, maps to UNKNOWN.
             */
            fun fromValue(type: String): FlightKind {
                return when (type) {
                    CHARTER.value -> CHARTER
                    SYSTEM.value -> SYSTEM
                    else -> UNKNOWN
                }
            }

            fun getPersianNameResFor(type: String): Int {
                return fromValue(type).persianNameRes
            }
        }
    }

    /**
     * Counts the minutes since midnight of the departure timestamp, not the flight's length:
     * "2017-07-26T14:12:00" splits into "14:12:00", which gives 14 * 60 + 12 = 852.
     */
    val durationMinutes: Long
        get() {
            var duration: Long = 0
            try {
                // With the default empty date, or one without a "T", the index lookup throws, the
                // catch resets the value to 0 and it returns 0.
                val dateTime = departureDate.split("T")
                val time = dateTime[1].split(":")
                // Convert time to minutes
                duration = time[0].toInt() * 60L + time[1].toInt()
            } catch (e: Exception) {
                duration = 0
                e.printStackTrace()
            }
            return duration
        }

    /**
     * An empty filter accepts every flight. Otherwise the comparison ignores case, and a flight
     * with no properties or no flightType never matches.
     */
    fun matchesFlightType(flightType: String): Boolean {
        Logger.log("filtering by flightType: flightType is ${properties?.flightType} , flightType = $flightType")
        if (flightType == "") return true
        return properties?.flightType?.equals(flightType, true) == true

    }

    /**
     * Unlike the flight type check, this comparison is case-sensitive, and a null properties gives
     * null, which never equals a non-empty filter.
     */
    fun matchesSeatClass(seatClass: String): Boolean {
        Logger.log("filtering by seat class: flight class is ${properties?.seatClass} , seatClass = $seatClass")
        if (seatClass == "") return true
        return properties?.seatClass == seatClass
    }

    /**
     * The filter is "minHour-maxHour" in 24-hour clock hours, such as "6-12". Nothing here catches
     * a malformed range or departure time, so bad input throws NumberFormatException or
     * IndexOutOfBoundsException to the caller.
     */
    fun matchesTime(selectedTimeRangeString: String): Boolean {
        Logger.log("filtering by time: time=$selectedTimeRangeString")
        if (selectedTimeRangeString == "") return true
        val timeRangeStringSplitted: List<String> = selectedTimeRangeString.split("-")
        val minHour = timeRangeStringSplitted[0].toInt()
        val maxHour = timeRangeStringSplitted[1].toInt()
        Logger.log("filtering by time: minHour=$minHour , maxHour=$maxHour")
        // departureTime looks like "11:45 AM", so this gives ["11:45", "AM"] and then hour 11 and
        // minute 45.
        val timeSplitted: List<String> = departureTime.split(" ")
        val time = timeSplitted[0].split(":")
        var hour = time[0].toInt()
        val minute = time[1].toInt()

        // Converts to a 24-hour clock: "1:30 PM" becomes 13 and "12:10 AM" becomes 0, and a time
        // with no AM/PM suffix keeps its hour as written.
        if (timeSplitted.getOrNull(1) == "PM" && hour < 12) hour += 12
        else if (timeSplitted.getOrNull(1) == "AM" && hour == 12) hour = 0

        Logger.log("filtering by time: flight time is$departureTime , hour = $hour")

        // Any minutes past the hour round the hour up, so "11:45 AM" counts as 12 and passes
        // "6-12", while "12:10 PM" counts as 13 and fails it. Both bounds are inclusive.
        if (minute > 0) hour++

        return (minHour <= hour && hour <= maxHour)
    }

    /**
     * The map's keys are airline codeName values and its values say whether that airline is
     * checked in the filter.
     */
    fun matchesAirLines(airLines: HashMap<String, Boolean>): Boolean {
        Logger.log("checking for airline. this airline is $airLines")
        println(airLines)

        // An empty map or a map with no true entry means no airline filter is active, so every
        // flight passes.
        if (airLines.isEmpty()) return true
        var containsTrue = false
        for ((_, value) in airLines) {
            if (value) {
                containsTrue = true
                break
            }
        }
        if (!containsTrue) return true

        // A flight without an airline always passes. Otherwise its codeName must be present and
        // mapped to true: with {"IR"=true, "W5"=false}, "IR" passes, while "W5" and any code not
        // in the map fail.
        return if (this.airLine != null) airLines.containsKey(
            airLine!!.codeName
        ) && airLines[airLine!!.codeName] == true
        else true
    }

    /**
     * Returns departureTime as received from the server, for example "11:45 AM".
     */
    fun getDepartureTime(): String {
        var time = departureTime
        try {
            time = departureTime
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                time = TimeFormatter.format(departureTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return time
    }

    /**
     * Splits the date part of departureDate into year, month and day numbers, passes them to
     * DateItemFactory.setDate and joins its year(), month() and day() with "-". If parsing fails
     * at any step, the result stays "-".
     */
    val departureDateFormatted: String?
        get() {
            var date = "-"
            try {
                val dateTime = departureDate.split("T")
                val dateSplitted = dateTime[0].split("-")
                val year = dateSplitted[0].toInt()
                val month = dateSplitted[1].toInt()
                val day = dateSplitted[2].toInt()
                val gDateTime = DateItemFactory()
                gDateTime.setDate(year, month, day)
                date = gDateTime.year() + "-" + gDateTime.month() + "-" + gDateTime.day()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return date
        }

    /**
     * Compares every constructor property, private ones included, but not isSelected or isVisible.
     * The data-class hashCode is built from the same constructor properties, so equal flights also
     * get equal hash codes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FlightModel) return false

        if (flightId != other.flightId) return false
        if (flightNumber != other.flightNumber) return false
        if (departureDate != other.departureDate) return false
        if (departureTime != other.departureTime) return false
        if (arraivalTime != other.arraivalTime) return false
        if (arraivalDate != other.arraivalDate) return false
        if (capacity != other.capacity) return false
        if (properties != other.properties) return false
        if (pricing != other.pricing) return false
        if (isForeign != other.isForeign) return false
        if (description != other.description) return false
        if (reservable != other.reservable) return false
        if (updateTime != other.updateTime) return false
        if (airLine != other.airLine) return false
        if (airPlane != other.airPlane) return false
        if (departure != other.departure) return false
        if (arrival != other.arrival) return false

        return true
    }
}
