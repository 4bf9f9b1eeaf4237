/*
 * Describes one purchase state as returned by the server: display strings, a count, a list of
 * ItemData under cartTransactions and a priority, all nullable. Priority is a var, so callers can
 * reassign it after parsing.
 */
package shop.dto

import com.google.gson.annotations.SerializedName
import model.BaseModel

data class PurchaseStatesItem(
    @SerializedName("backgroundColor")
    val backgroundColor: String? = null,
    @SerializedName("cartTransactions")
    val cartTransactions: ArrayList<ItemData>? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("nameFa")
    val nameFa: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
    @SerializedName("priority")
    var priority: Int? = null
) : BaseModel()
