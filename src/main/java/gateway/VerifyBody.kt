package gateway

import com.google.gson.annotations.SerializedName

/** The verify result of an IranKish payment. */
data class VerifyBody(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("referenceNumber")
    val referenceNumber: String? = null,
) : BaseBody()
