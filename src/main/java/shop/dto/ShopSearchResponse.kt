/*
 * Holds a shop search reply: a success flag, an info text and a payload with three lists of
 * matching products, stores and categories.
 */
package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import java.io.Serializable

/** Shop search results. */
data class ShopSearchResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * JvmName renames this getter so it does not clash with the isSuccess() function below on the
     * JVM.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /**
     * A list is null, not empty, when the reply leaves it out, so callers need orEmpty() or a null
     * check.
     */
    data class Data(
        @SerializedName("products")
        val products: List<Product>? = null,
        @SerializedName("stores")
        val stores: List<Store>? = null,
        @SerializedName("categories")
        val categories: List<Category>? = null,
    ) : Serializable
}
