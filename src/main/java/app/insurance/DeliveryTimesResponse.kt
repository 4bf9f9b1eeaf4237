/*
 * Holds the delivery windows the server offers for an insurance policy. Each window has a day, a
 * date-time, and start and end slots; each slot gives its hours and minutes as numbers and its day
 * and month as names.
 */
package app.insurance

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Delivery times offered for an insurance policy. */
data class DeliveryTimesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<DeliveryTimesData>? = null,
) : BaseModel() {
    /**
     * The JVM name is changed so this getter does not clash with isSuccess() below.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /** One delivery window; [dateTime] is "yyyy-MM-ddTHH:mm". */
    data class DeliveryTimesData(
        @SerializedName("day")
        val day: String? = null,
        @SerializedName("dateTime")
        val dateTime: String? = null,
        @SerializedName("start")
        val start: TimeSlot? = null,
        @SerializedName("end")
        val end: TimeSlot? = null,
    ) : Serializable

    /**
     * One end of a delivery window. Any field may be null when the server leaves it out.
     */
    data class TimeSlot(
        @SerializedName("dayName")
        val dayName: String? = null,
        @SerializedName("dayNumber")
        val dayNumber: String? = null,
        @SerializedName("monthName")
        val monthName: String? = null,
        @SerializedName("year")
        val year: String? = null,
        @SerializedName("hours")
        val hours: Int? = null,
        @SerializedName("minutes")
        val minutes: Int? = null,
    ) : Serializable
}
