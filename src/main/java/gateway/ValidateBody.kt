package gateway

import com.google.gson.annotations.SerializedName

/** The validate result of an IranKish payment. */
data class ValidateBody(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("referenceNumber")
    val referenceNumber: String? = null,
) : BaseBody()
