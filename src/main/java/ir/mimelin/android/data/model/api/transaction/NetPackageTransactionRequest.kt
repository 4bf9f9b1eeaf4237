/*
 * Carries the buyer's choices for a mobile internet package and turns them into string form fields
 * through mapData. The SIM type, operator and phone number are left out of the map when the value
 * or its contact is missing. The package name, package id and rial price are always sent, falling
 * back to their defaults.
 */
package ir.mimelin.android.data.model.api.transaction

import account.ContactInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The purchase of a mobile internet package; [mapData] is the form the payment call sends. */
class NetPackageTransactionRequest : Serializable {
    @SerializedName("simType")
    var simType: String? = null

    @SerializedName("mobile")
    var mobile: ContactInfo? = null

    @SerializedName("operator")
    var operator: String? = null

    @SerializedName("packageName")
    var packageName: String = ""

    @SerializedName("packageId")
    var packageId: String = "0"

    @JvmField
    @SerializedName("priceRial")
    var priceRial: String = "0"

    val mapData: Map<String, String>
        get() = buildMap {
            simType?.let { put("simType", it) }
            mobile?.phoneNumber?.let { put("mobile", it) }
            operator?.let { put("operator", it) }
            put("packageName", packageName)
            put("packageId", packageId)
            put("priceRial", priceRial)
        }

    fun setPriceRial(value: String?) {
        // A null price becomes "0", so mapData can put the price without a null check.
        priceRial = value ?: "0"
    }
}
