package inquiry2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Asks for the details of the police inquiry [inquiryId]. */
data class NajiReportDetailRequest(
    @SerializedName("inquiryId")
    val inquiryId: String,
) : Serializable
