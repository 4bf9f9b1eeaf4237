package app.bill

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The bill cart [cartName]: the bills the user pays together. */
data class BillsBatchPayment(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("cartName")
    val cartName: String? = null,
    @SerializedName("items")
    val items: ArrayList<BillsBatchPaymentItem>? = null,
) : BaseModel() {

    /** A bill in the cart; [amount] is in rial. */
    data class BillsBatchPaymentItem(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("billType")
        val billType: String? = null,
        @SerializedName("billId")
        val billId: String? = null,
        @SerializedName("paymentId")
        val paymentId: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("amount")
        val amount: Long? = null,
    ) : Serializable
}
