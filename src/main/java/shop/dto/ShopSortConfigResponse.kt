package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The sort options of the shop lists. */
data class ShopSortConfigResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("items")
    val items: List<SortKey>? = null,
) : BaseModel() {
    /** A sort order: the [key] sent and the [label] shown. */
    data class SortKey(
        @SerializedName("key")
        val key: String = "",
        @SerializedName("label")
        val label: String = "",
    ) : Serializable
}
