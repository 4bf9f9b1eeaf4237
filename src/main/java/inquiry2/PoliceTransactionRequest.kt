package inquiry2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The payment of an inquiry that was already made. */
data class PoliceTransactionRequest(
    @SerializedName("inquiryType")
    val inquiryType: String? = null,
    @SerializedName("identifier")
    val identifier: String? = null,
) : Serializable
