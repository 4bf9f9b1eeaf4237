package inquiry2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A vehicle inquiry (fines) for the car with [plateNumber]. */
data class InquiryRequest(
    @SerializedName("inquiryType")
    val inquiryType: String? = null,
    @SerializedName("plateNumber")
    val plateNumber: String? = null,
    @SerializedName("nationalId")
    val nationalId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
) : Serializable
