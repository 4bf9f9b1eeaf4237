/*
 * Carries a cart-deletion request body whose two nullable fields are sent under the JSON keys type
 * and deleteId.
 */
package shop.dto

import com.google.gson.annotations.SerializedName
import model.BaseModel

data class DeleteShopCartRequest(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("deleteId")
    val deleteId: String? = null
) : BaseModel()
