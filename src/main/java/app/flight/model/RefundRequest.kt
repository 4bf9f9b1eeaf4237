package app.flight.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An empty refundPassengers list is sent as [], not omitted. refundReasonDescription has a
 * non-empty default that is sent when no value is given.
 */
data class RefundRequest(
    @SerializedName("identifier") private var identifier: String = "",
    @SerializedName("tripType") private var tripType: String = "",
    @SerializedName("refundType") private var refundType: String = "",
    @SerializedName("refundReason") private var refundReason: String = "",
    @SerializedName("refundReasonDescription") private var refundReasonDescription: String = "och",
    @SerializedName("refundPaymentType") private var refundPaymentType: String = "",
    @SerializedName("refundPassengers") private var refundPassengers: ArrayList<String> = ArrayList(),
) : Serializable {

    /**
     * The form the pay-way screen builds: [payWayStr] is the refund payment type and [personId]
     * the ids of the passengers to refund; the reason description keeps its default.
     */
    constructor(
        identifier: String,
        tripType: String,
        refundType: String,
        refundReason: String,
        payWayStr: String,
        personId: ArrayList<String>,
    ) : this(identifier, tripType, refundType, refundReason, refundPaymentType = payWayStr, refundPassengers = personId)
}
