/*
 * Builds a product reservation request body whose defaults reserve one unit with an empty
 * productId, no coupon, no required fields, no colors and no courier. Callers then set the var
 * fields before it is serialized.
 */
package shop.dto

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification
import model.BaseModel

data class ProductReserveRequest(
    @SerializedName("number")
    var number: Int = 1,
    @SerializedName("productId")
    var productId: String = "",
    @SerializedName("coupon")
    var coupon: String? = null,
    @SerializedName("requiredFields")
    var requiredFields: List<Product.ProductField> = emptyList(),
    @SerializedName("colors")
    var colors: List<Specification>? = null,
    @SerializedName("isCourier")
    var isCourier: Boolean = false
) : BaseModel()
