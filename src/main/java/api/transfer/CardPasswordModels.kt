package api.transfer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The request for a card's one-time password (sent to the card holder's phone). */
class CardPasswordModels {
    data class Request(
        @SerializedName("sourcePan")
        val sourcePan: String? = null,
        @SerializedName("destinationPan")
        val destinationPan: String? = null,
    ) : Serializable
}
