package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to adding or removing a product on the wish list: its new state. */
data class AddToWishlistResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("isFavorite")
        val isFavorite: Boolean = false,
    ) : Serializable
}
