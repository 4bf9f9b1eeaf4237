package shop.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A subcategory of a shop category. */
data class ProductSubcategory(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("productType")
    var productType: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("slugs")
    var slugs: List<String> = emptyList(),
) : Serializable {
    /** The slugs under the name the category screen reads them by. */
    val valueNames: List<String> get() = slugs
}
