package shop.dto

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import java.io.Serializable

/**
 * A change to the shop cart: one more ([isIncrease]) or one less of [productId], with the cart
 * line, the buyer's special fields, the shop and the chosen variants when known.
 */
data class CartRequest(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("isIncrease")
    val isIncrease: Boolean,
    @SerializedName("cartItemId")
    val cartItemId: String? = null,
    @SerializedName("specialFields")
    val selectedFields: List<Product.ProductField>? = null,
    @SerializedName("shopId")
    val shopId: String? = null,
    @SerializedName("variants")
    val variants: List<Product.Variant>? = null,
) : Serializable
