package shop.dto

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import model.BaseModel

/**
 * data is a non-null empty list by default, while success may be null.
 */
data class ProductsResponse(
    @SerializedName("data")
    var data: List<Product> = emptyList(),
    @SerializedName("success")
    var success: Boolean? = null
) : BaseModel() {
    /** The products under the name the related-products caller reads. */
    val items: List<Product> get() = data
}
