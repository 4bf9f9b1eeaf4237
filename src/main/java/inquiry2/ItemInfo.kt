package inquiry2

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The freeway tolls of a car and the payment result. */
data class ItemInfo(
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("tollItem")
    val tollItem: TollItem? = null,
) : BaseModel() {

    data class TollItem(
        @SerializedName("amount")
        val amount: Long = 0,
        @SerializedName("items")
        val items: ArrayList<Item>? = null,
    ) : Serializable {
        /** [amount] as the toll result screen reads it: the total to pay. */
        val totalPrice: Long get() = amount
    }

    data class Item(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("details")
        val details: ArrayList<ItemDetail>? = null,
    ) : Serializable

    data class ItemDetail(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("amount")
        val amount: Long = 0,
        @SerializedName("dateTime")
        val dateTime: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
        /** A page with more about the item (the freeway's region catalogue). */
        @SerializedName("link")
        val link: String? = null,
    ) : Serializable
}
