/*
 * Holds one cart line as the server sends it: its pricing, an optional colour choice and any
 * special fields the buyer must fill, plus the full Product when the server includes it. Gson
 * fills the fields by their SerializedName keys, while isLoading is state used only by the screen.
 */
package ir.mimelin.android.data.model.api.shop

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One line of a shop cart. Prices are in rial. */
data class CartProduct(
    /** The id of this cart line (the cartItemId of a CartRequest). */
    @SerializedName("itemId")
    var itemId: String? = null,
    @SerializedName("productId")
    var productId: String = "",
    @SerializedName("productTitle")
    var productTitle: String? = null,
    @SerializedName("productIcon")
    var productIcon: String? = null,
    @SerializedName("productType")
    var productType: String? = null,
    @SerializedName("shopTitle")
    var shopTitle: String? = null,
    @SerializedName("categoryTitle")
    var categoryTitle: String? = null,
    @SerializedName("subCategoryTitle")
    var subCategoryTitle: String? = null,
    @SerializedName("quantity")
    var quantity: Int = 0,
    @SerializedName("totalPriceRial")
    var totalPriceRial: Long = 0,
    @SerializedName("discountRial")
    var discountRial: Int = 0,
    @SerializedName("discountPercent")
    var discountPercent: Int = 0,
    @SerializedName("colorId")
    var colorId: String? = null,
    @SerializedName("colorData")
    var colorData: Product.ProductOption? = null,
    @SerializedName("specialFields")
    var specialFields: ArrayList<Product.ProductField>? = null,
    @SerializedName("needForSpecialFields")
    var needForSpecialFields: Boolean = false,
    @SerializedName("preInvoiceItem")
    var preInvoiceItem: Boolean = false,
    @SerializedName("productItem")
    var productItem: Product? = null,
) : Serializable {
    /**
     * Transient keeps this UI flag out of both Gson and Java serialization, so every parsed or
     * deserialized line starts with it false.
     */
    @Transient
    var isLoading: Boolean = false
}
