package inquiry2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A driving licence status inquiry. */
data class LicenseStatusRequest(
    @SerializedName("inquiryType")
    val inquiryType: String? = null,
    @SerializedName("nationalId")
    val nationalId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
) : Serializable
