/*
 * Wraps the purchase-states response: a success flag, info text and a data object holding the
 * PurchaseStatesItem list, with every level nullable.
 */
package shop.dto

import com.google.gson.annotations.SerializedName
import model.BaseModel

data class PurchasesStateResponse(
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("info")
    val info: String? = null
) : BaseModel() {
    data class Data(
        @SerializedName("purchaseStates")
        val purchaseStates: ArrayList<PurchaseStatesItem>? = null
    ) : BaseModel()
}
