package ir.mimelin.android.data.model.api.shop

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The cart of one shop. Prices are in rial. */
data class Cart(
    @SerializedName("cartId")
    var cartId: String? = null,
    @SerializedName("shopId")
    var shopId: String = "",
    /** What the buyer filled in for the cart (delivery notes and the like). */
    @SerializedName("extraInfo")
    var extraInfo: Map<String, String>? = null,
    @SerializedName("shopTitle")
    var shopTitle: String? = null,
    @SerializedName("items")
    var items: ArrayList<CartProduct>? = null,
    @SerializedName("hasDelivery")
    var hasDelivery: Boolean = false,
    @SerializedName("hasSpecialFields")
    var hasSpecialFields: Boolean = false,
    @SerializedName("isClientExtraInfoFilled")
    var isClientExtraInfoFilled: Boolean = false,
    /** How many items the pack holds. */
    @SerializedName("packItems")
    var packItems: Int? = null,
    @SerializedName("packNumber")
    var packNumber: Int = 0,
    @SerializedName("packPriceRial")
    var packPriceRial: Long = 0,
    @SerializedName("packPriceRialWithDiscount")
    var packPriceRialWithDiscount: Long = 0,
    @SerializedName("totalPrice")
    var totalPrice: Long = 0,
    @SerializedName("totalDiscount")
    var totalDiscount: Long = 0,
    @SerializedName("totalDiscountPrice")
    var totalDiscountPrice: Long = 0,
    @SerializedName("totalDeliveryTax")
    var totalDeliveryTax: Long = 0,
    @SerializedName("totalPackingCost")
    var totalPackingCost: Long = 0,
    @SerializedName("delivery")
    var delivery: Delivery? = null,
) : Serializable {

    /** The cart's products (the name the product rows and the payment sheet read). */
    val products: List<CartProduct>? get() = items

    /** How the cart is delivered. */
    data class Delivery(
        @SerializedName("method")
        var method: Method? = null,
    ) : Serializable {
        enum class Method { COURIER, POST }
    }
}
