package app.insurance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A policy holder's postal address. */
data class Address(
    @SerializedName("province") val province: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
) : Serializable
