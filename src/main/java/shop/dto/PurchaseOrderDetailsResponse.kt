/*
 * Describes the JSON body of a purchase order details response as nested Gson-mapped data classes.
 * The top-level envelope holds a success flag, an info string and a Data payload. Data groups the
 * delivery, order, state, payment, item and transaction sections, and DeliveryInfo nests an
 * Address with a Province and a City. Every mapped property is nullable and defaults to null, so
 * callers must handle any section being absent. Only ProductItem has properties declared as var,
 * so it alone can be changed in place after parsing.
 */
package shop.dto

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import jc.BaseModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * success and info are mapped independently of data, so either may be present while data is null.
 */
data class PurchaseOrderDetailsResponse(@SerializedName("data") val data: Data? = null,
                                        @SerializedName("success") val success: Boolean? = null,
                                        @SerializedName("info") val info: String? = null) : BaseModel() {

    data class DeliveryInfo(
            @SerializedName("deliveryMethod") val deliveryMethod: String? = null,
            @SerializedName("address") val address: Address? = null,
            @SerializedName("userPhone") val userPhone: String? = null,
            @SerializedName("userName") val userName: String? = null
    ) : BaseModel() {
        /**
         * deliveryMethod above is a plain String, so comparing it with these constants needs a
         * conversion such as valueOf, which throws for any text other than exactly PHYSICAL or
         * ONLINE.
         */
        enum class DeliveryMethod {
            PHYSICAL, ONLINE
        }
    }

    /**
     * Because productCountFlow is a constructor property, it takes part in the data-class equals,
     * hashCode and copy. Two items with identical JSON fields but separately created flows compare
     * unequal. copy() without arguments gives the copy the same flow instance, so a value set
     * through one is seen by the other.
     */
    data class ProductItem(
            @SerializedName("productId") val productId: String? = null,
            @SerializedName("productTitle") val productTitle: String? = null,
            @SerializedName("productQuantity") val productQuantity: Int? = null,
            @SerializedName("productBasePrice") val productBasePrice: Int? = null,
            @SerializedName("totalItemPriceRial") val totalItemPriceRial: Int? = null,
            @SerializedName("totalItemPriceRialWithDiscount") val totalItemPriceRialWithDiscount: Int? = null,
            @SerializedName("shopTitle") val shopTitle: String? = null,
            @SerializedName("productIcon") val productIcon: String? = null,
            @SerializedName("productDiscountPercent") val productDiscountPercent: Int? = null,
            @SerializedName("colorData") val colorData: ColorData? = null,
            // Runtime-only state, excluded from serialization
            @Transient var productCountFlow: MutableStateFlow<Pair<Int, Boolean>> = MutableStateFlow(0 to false),
            @SerializedName("alreadyCommented") var alreadyCommented: Boolean? = null,
            @SerializedName("isEligibleToComment") var isEligibleToComment: Boolean? = null,
    ) : BaseModel()

    data class Province(
            @SerializedName("name") val name: String? = null,
            @SerializedName("nameFa") val nameFa: String? = null
    ) : BaseModel()

    /**
     * totalPayedPriceRial here is mapped separately from the field of the same name in
     * PaymentDetails, and nothing in this code keeps the two in agreement.
     */
    data class TransactionInfo(
            @SerializedName("bankTrackingNumber") val bankTrackingNumber: String? = null,
            @SerializedName("issuedAt") val issuedAt: Long? = null,
            @SerializedName("trackingNumber") val trackingNumber: String? = null,
            @SerializedName("totalPayedPriceRial") val totalPayedPriceRial: Int? = null,
            @SerializedName("isPayed") val isPayed: Boolean? = null
    ) : BaseModel()

    /**
     * shippingCost is held per order here, apart from totalShippingCost in PaymentDetails.
     */
    data class OrderInfo(
            @SerializedName("packDeliveryTrackingNumber") val packDeliveryTrackingNumber: String? = null,
            @SerializedName("shippingCost") val shippingCost: Int? = null,
            @SerializedName("shortIdentifier") val shortIdentifier: String? = null,
            @SerializedName("issuedAt") val issuedAt: Long? = null
    ) : BaseModel()

    /**
     * items is a mutable ArrayList, so the parsed list can be changed in place. A missing items
     * key leaves it null rather than empty.
     */
    data class Data(
            @SerializedName("deliveryInfo") val deliveryInfo: DeliveryInfo? = null,
            @SerializedName("orderInfo") val orderInfo: OrderInfo? = null,
            @SerializedName("state") val state: State? = null,
            @SerializedName("paymentDetails") val paymentDetails: PaymentDetails? = null,
            @SerializedName("items") val items: ArrayList<ProductItem>? = null,
            @SerializedName("transactionInfo") val transactionInfo: TransactionInfo? = null
    ) : BaseModel()

    /**
     * Amounts are whole Int values. A missing total stays null rather than zero, so any sum over
     * these fields must choose its own fallback.
     */
    data class PaymentDetails(
            @SerializedName("totalDiscountRial") val totalDiscountRial: Int? = null,
            @SerializedName("totalShippingCost") val totalShippingCost: Int? = null,
            @SerializedName("totalPackPriceRial") val totalPackPriceRial: Int? = null,
            @SerializedName("totalPayedPriceRial") val totalPayedPriceRial: Int? = null
    ) : BaseModel()

    /**
     * Carries the order status as a key, a display text and a color string, all taken as given in
     * the response.
     */
    data class State(
            @SerializedName("color") val color: String? = null,
            @SerializedName("key") val key: String? = null,
            @SerializedName("persian") val persian: String? = null
    ) : BaseModel()

    /**
     * province and city use separate types even though both have the same name and nameFa shape,
     * so one cannot be passed where the other is expected.
     */
    data class Address(
            @SerializedName("postalAddress") val postalAddress: String? = null,
            @SerializedName("province") val province: Province? = null,
            @SerializedName("city") val city: City? = null,
            @SerializedName("postalCode") val postalCode: String? = null,
            @SerializedName("title") val title: String? = null
    ) : BaseModel()

    data class City(
            @SerializedName("name") val name: String? = null,
            @SerializedName("nameFa") val nameFa: String? = null
    ) : BaseModel()

    /**
     * Holds the color chosen for a product as a key and value pair, read as plain strings.
     */
    data class ColorData(
            @SerializedName("value") val value: String? = null,
            @SerializedName("key") val key: String? = null
    ) : BaseModel()
}
