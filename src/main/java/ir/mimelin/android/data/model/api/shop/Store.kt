package ir.mimelin.android.data.model.api.shop

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A shop of the marketplace. */
data class Store(
    @SerializedName("shopId")
    var shopId: String = "",
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("banner")
    var banner: String? = null,
    @SerializedName("persianCategory")
    var persianCategory: String? = null,
    @SerializedName("productType")
    var productType: String? = null,
    @SerializedName("termsOfServices")
    var termsOfServices: List<TermsOfServicesItem> = emptyList(),
    /** How many products the shop offers (the store card's "N items"). */
    @SerializedName("numberOfProducts")
    var numberOfProducts: Int? = null,
    /** The names of the shop's product categories, shown joined on the store card. */
    @SerializedName("productCategories")
    var productCategories: List<String>? = null,
    /** A placeholder row shown while a page loads. */
    @Transient
    var isLoader: Boolean = false,
) : Serializable {
    /** The text shared for this item: its title and its link under [baseUrl], then [hashtags]. */
    fun getShareText(baseUrl: String, hashtags: String): String? =
        "${title.orEmpty()}\n${baseUrl.trim().trimEnd('/')}/shop/$shopId\n$hashtags".trim()
}
