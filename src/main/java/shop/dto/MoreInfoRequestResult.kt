package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import java.io.Serializable

/** Details of a product, shop or category. */
data class MoreInfoRequestResult(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: MoreInfoData? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /** The item a link points at (one of product, store or category) with its comments. */
    data class MoreInfoData(
        @SerializedName("product")
        val product: Product? = null,
        @SerializedName("store")
        val store: Store? = null,
        @SerializedName("category")
        val category: Category? = null,
        @SerializedName("rateAndComments")
        val rateAndComments: List<RateAndComment> = emptyList(),
    ) : Serializable
}
