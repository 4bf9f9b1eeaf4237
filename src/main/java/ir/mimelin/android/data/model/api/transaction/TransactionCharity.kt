package ir.mimelin.android.data.model.api.transaction

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A goodwill payment of [amount] (toman, as the request sends it) to the charity [charityId]. */
data class TransactionCharity(
    @SerializedName("charityId")
    val charityId: String = "",
    @JvmField
    @SerializedName("amount")
    var amount: String = "",
) : Serializable {
    fun setAmount(value: String) {
        amount = value
    }
}
