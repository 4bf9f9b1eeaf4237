package bank

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The card password request sent under an explicit secret. */
class FinalizeRequest {
    data class Data(
        @SerializedName("sourcePan")
        val sourcePan: String? = null,
        @SerializedName("destinationPan")
        val destinationPan: String? = null,
        @SerializedName("amount")
        val amount: String? = null,
    ) : Serializable
}
