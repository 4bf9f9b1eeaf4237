package gateway

import com.google.gson.annotations.SerializedName

/** The confirm result of an IranKish payment. */
data class ConfirmBody(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("referenceNumber")
    val referenceNumber: String? = null,
) : BaseBody()
