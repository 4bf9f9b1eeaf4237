/*
 * Request body for a refund inquiry, sending the booking identifier, trip type and refund reason
 * under their JSON keys.
 */
package app.flight.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundInquiryRequest(
    @SerializedName("identifier") private var identifier: String = "",
    @SerializedName("tripType") private var tripType: String = "",
    @SerializedName("refundReason") private var refundReason: String = "",
) : Serializable
