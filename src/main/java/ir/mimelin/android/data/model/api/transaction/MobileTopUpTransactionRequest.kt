package ir.mimelin.android.data.model.api.transaction

import account.ContactInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A mobile top-up: [direct] charges the number at once, otherwise a charge code is bought.
 * [mapData] is the form the payment call sends.
 */
class MobileTopUpTransactionRequest : Serializable {
    @SerializedName("direct")
    var direct: Boolean = false

    @SerializedName("type")
    var type: String? = null

    @SerializedName("mobile")
    var mobile: ContactInfo? = null

    @SerializedName("operator")
    var operator: String? = null

    @JvmField
    @SerializedName("priceRial")
    var priceRial: String? = null

    @SerializedName("transferredTo")
    var transferredTo: String? = null

    val isDirect: Boolean get() = direct

    val priceToman: String get() = priceRial?.dropLast(1) ?: ""

    /** Call form of [priceToman]. */
    fun priceToman(): String = priceToman

    /** Built from a push notification: the page keeps its own price chips. */
    @Transient
    var isFCM: Boolean = false

    val mapData: Map<String, String>
        get() = buildMap {
            put("direct", direct.toString())
            type?.let { put("type", it) }
            mobile?.phoneNumber?.let { put("mobile", it) }
            operator?.let { put("operator", it) }
            priceRial?.let { put("priceRial", it) }
            transferredTo?.takeIf { it.isNotEmpty() }?.let { put("transferredTo", it) }
        }

    fun setPriceRial(value: String?) {
        priceRial = value
    }
}
