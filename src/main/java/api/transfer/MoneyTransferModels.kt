package api.transfer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The card details sent for a card-to-card transfer (the first submit of the finalize form). */
class MoneyTransferModels {
    data class Request(
        @SerializedName("sourcePan")
        val sourcePan: String? = null,
        /** The card's dynamic (second) password. */
        @SerializedName("pin2")
        val pin2: String? = null,
        @SerializedName("cvv2")
        val cvv2: String? = null,
        /** Expiry as shown on the card (yy/mm). */
        @SerializedName("expireDate")
        val expireDate: String? = null,
        @SerializedName("destinationPan")
        val destinationPan: String? = null,
    ) : Serializable
}
