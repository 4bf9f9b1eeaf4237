package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.address.Address
import java.io.Serializable

/** The user's shop carts (one per shop) and their totals. */
data class CartState(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {

    /** Every product of the user's carts, gathered as one cart. */
    val cartItems: Cart? get() = data?.let { Cart(items = ArrayList(it.carts.orEmpty().flatMap { cart -> cart.items.orEmpty() })) }

    /** The user's cart as one cart (= [cartItems]). */
    val cart: Cart? get() = cartItems

    /** The carts under the name the cart screen reads them by. */
    val body: Data? get() = data

    data class Data(
        @SerializedName("carts")
        val carts: ArrayList<Cart>? = null,
        @SerializedName("deliveryInfo")
        val deliveryInfo: DeliveryInfo? = null,
        @SerializedName("address")
        val address: Address? = null,
        @SerializedName("count")
        val count: Int = 0,
    ) : Serializable {
        /** Every product of the carts. */
        val items: List<CartProduct> get() = carts.orEmpty().flatMap { it.items.orEmpty() }
    }

    /** The totals of a cart (rial) as the summary rows show them. */
    data class DeliveryInfo(
        @SerializedName("shopTitle")
        val shopTitle: String? = null,
        @SerializedName("items")
        val items: ArrayList<CartProduct>? = null,
        @SerializedName("totalPrice")
        val totalPrice: Int? = null,
        @SerializedName("totalDiscountPrice")
        val totalDiscountPrice: Int? = null,
        @SerializedName("totalPackingCost")
        val totalPackingCost: Int? = null,
        @SerializedName("totalDeliveryTax")
        val totalDeliveryTax: Int? = null,
        @SerializedName("packPriceRial")
        val packPriceRial: Long = 0,
        @SerializedName("canPay")
        val canPay: Boolean = false,
        /** What the post (and a courier) charges to deliver the carts, rial; 0 when the carts can't go that way. */
        @SerializedName("postalDeliveryCost")
        val postalDeliveryCost: Long = 0,
        @SerializedName("courierDeliveryCost")
        val courierDeliveryCost: Long = 0,
    ) : Serializable
}
