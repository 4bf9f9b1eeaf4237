package bank

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The confirmation of a card-to-card transfer (the second submit of the finalize form). */
class ConfirmRequest {
    data class Data(
        @SerializedName("sourcePan")
        val sourceCardNumber: String? = null,
        @SerializedName("destinationPan")
        val destCardNumber: String? = null,
        @SerializedName("amount")
        val amount: String? = null,
        /** The device's id. */
        @SerializedName("identifier")
        val identifier: String? = null,
        /** The device: OS version, maker and model. */
        @SerializedName("description")
        val description: String? = null,
        /** The user's note for the transfer. */
        @SerializedName("moneyTransferDescription")
        val moneyTransferDescription: String? = null,
    ) : Serializable
}
