/*
 * Holds the server's reply for one category: a success flag, an info text and a payload with the
 * category's shops and subcategories. The outer [items] reads the payload's subcategories, not the
 * shops.
 */
package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Store
import java.io.Serializable

/** The shops and subcategories of a category. */
data class CategoryStoresResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The property and the function below share a name, so JvmName renames this getter to keep
     * their JVM signatures apart.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /**
     * Here items holds the shops, unlike the outer items.
     */
    data class Data(
        @SerializedName("items")
        val items: List<Store>? = null,
        @SerializedName("subCategories")
        val subCategories: List<ProductSubcategory>? = null,
    ) : Serializable

    /** The subcategories (id and title), or an empty list. */
    val items: List<ProductSubcategory> get() = data?.subCategories.orEmpty()
}
