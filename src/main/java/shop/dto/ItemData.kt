package shop.dto

import com.google.gson.annotations.SerializedName
import model.BaseModel

/**
 * One order (paid cart) in the purchases list of a purchase state; [cartId] opens its details.
 */
data class ItemData(
    @SerializedName("cartId")
    val cartId: String? = null,
    @SerializedName("shopTitle")
    val shopTitle: String? = null,
    @SerializedName("shopIcon")
    val shopIcon: String? = null,
    @SerializedName("date")
    val date: String? = null,
    /** Paid amount in rials. */
    @SerializedName("totalPrice")
    val totalPrice: Long? = null,
    @SerializedName("itemsCount")
    val itemsCount: Int? = null,
) : BaseModel()
