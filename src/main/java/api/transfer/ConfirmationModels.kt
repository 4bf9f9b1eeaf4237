/*
 * Wraps the request body of card details that confirm and pay a transfer; the outer class only
 * groups Request.
 */
package api.transfer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The card details that confirm and pay a transfer. */
class ConfirmationModels {
    /**
     * All fields are optional strings, and the expiry month and year are sent as separate fields.
     */
    data class Request(
        @SerializedName("pin")
        val pin: String? = null,
        @SerializedName("cvv2")
        val cvv2: String? = null,
        @SerializedName("expMonth")
        val expMonth: String? = null,
        @SerializedName("expYear")
        val expYear: String? = null,
    ) : Serializable
}
