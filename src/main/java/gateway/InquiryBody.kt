package gateway

import com.google.gson.annotations.SerializedName

/** The inquiry result of an IranKish payment. */
data class InquiryBody(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("referenceNumber")
    val referenceNumber: String? = null,
) : BaseBody()
