package transfer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A started card-to-card transfer: the identifier the later steps (PIN, finalize) go by. */
class MoneyTransferInitiateResponse {
    data class Data(
        @SerializedName("identifier")
        val identifier: String = "",
        /** The bank gateway's token for the transfer, when it pays through the gateway. */
        @SerializedName("token")
        val token: String? = null,
    ) : Serializable
}
