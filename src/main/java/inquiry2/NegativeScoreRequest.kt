package inquiry2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A negative (penalty) points inquiry of a driving licence. */
data class NegativeScoreRequest(
    @SerializedName("inquiryType")
    val inquiryType: String? = null,
    @SerializedName("licenseNumber")
    val licenseNumber: String? = null,
    @SerializedName("nationalId")
    val nationalId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
) : Serializable
