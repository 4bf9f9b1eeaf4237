package app.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A bill to add to or remove from the bill cart ([id] is the saved bill's id, if any). */
data class BillCartRequest(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("billId")
    val billId: String? = null,
    @SerializedName("paymentId")
    val paymentId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("title")
    val title: String? = null,
) : Serializable
