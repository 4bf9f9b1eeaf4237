package response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Starts a bank payment from this device with [bank]. */
data class DeviceBankRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("bank")
    val bank: String? = null,
) : Serializable
