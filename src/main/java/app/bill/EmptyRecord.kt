package app.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A bill known only by its ids and summary (no inquiry detail yet), as shown in the inquiry list. */
data class EmptyRecord(
    @SerializedName("title") var title: String = "",
    @SerializedName("date") var date: String = "",
    @SerializedName("amount") var amount: Long = 0,
    @SerializedName("category") var category: String? = null,
    @SerializedName("billId") var billId: String = "",
    @SerializedName("paymentId") var paymentId: String = "",
    @SerializedName("city") var city: String = "",
    @SerializedName("address") var address: String = "",
) : Serializable
