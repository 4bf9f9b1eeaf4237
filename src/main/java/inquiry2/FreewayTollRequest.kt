package inquiry2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Freeway tolls of a car, identified by its plate. */
data class FreewayTollRequest(
    @SerializedName("plateNumber")
    val plateNumber: String? = null,
) : Serializable
