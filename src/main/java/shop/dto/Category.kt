package shop.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A shop category. */
data class Category(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("categoryId")
    var categoryId: String? = null,
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("productType")
    var productType: String? = null,
) : Serializable {
    @Transient
    @JvmField
    var isLoading: Boolean = false

    /** The text shared for this item: its title and its link under [baseUrl], then [hashtags]. */
    fun getShareText(baseUrl: String, hashtags: String): String? =
        "${title.orEmpty()}\n${baseUrl.trim().trimEnd('/')}/category/${id ?: categoryId.orEmpty()}\n$hashtags".trim()

    fun getTitle(): String? = title

    fun getIcon(): String? = icon

    fun isLoading(): Boolean = isLoading
}
