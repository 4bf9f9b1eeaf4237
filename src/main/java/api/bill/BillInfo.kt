package api.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A utility bill identified by its bill id and payment id. */
data class BillInfo(
    @SerializedName("billId")
    val billId: String? = null,
    @SerializedName("paymentId")
    val paymentId: String? = null,
) : Serializable
