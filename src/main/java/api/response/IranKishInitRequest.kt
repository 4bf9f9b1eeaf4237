package api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Starts an IranKish in-app payment for a transaction. */
data class IranKishInitRequest(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
) : Serializable
