package model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One third-party insurance offer: the insurer, its yearly price and the discount already taken off
 * that price.
 */
data class ValueItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("company") val company: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("price") val price: Long? = null,
    @SerializedName("discount") val discount: Long? = null,
    @SerializedName("rate") val rate: Float? = null,
) : Serializable {
    val hasDiscount: Boolean
        get() = (discount ?: 0L) > 0L

    /** The insurer's rating, the first key offers are sorted by. */
    fun firstSortKey(): Float? = rate

    /** The price, the second sort key. */
    fun secondSortKey(): Long? = price
}
