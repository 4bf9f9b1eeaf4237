/*
 * Collects the buyer's details for a purchase and sends them as JSON under the SerializedName
 * keys. It extends TransactionRequest so the transaction flow can show a title for the order.
 */
package app.insurance.fire

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.TransactionRequest

/**
 * Every field is a var that defaults to null, so the request can be filled in step by step. Under
 * Gson's default settings the three Transient fields stay out of the JSON, and companyName feeds
 * getTitle.
 */
data class PrivoTraPurchaseRequest(
        @SerializedName("identifier") var identifier: String? = null,
        @SerializedName("address") var address: String? = null,
        @SerializedName("city") var city: String? = null,
        @SerializedName("postalCode") var postalCode: String? = null,
        @SerializedName("landlinePhone") var landlinePhone: String? = null,
        @SerializedName("addressToReceive") var addressToReceive: String? = null,
        @SerializedName("plateNumber") var plateNumber: Int? = null,
        @SerializedName("birthDate") var birthDate: String? = null,
        @SerializedName("phoneNumber") var phoneNumber: String? = null,
        @SerializedName("nationalId") var nationalId: String? = null,
        @SerializedName("province") var province: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("floorNumber") var floorNumber: Int? = null,
        @Transient var family: String? = null,
        @Transient var companyName: String? = null,
        @Transient var priceRial: Long? = null,
) : TransactionRequest() {

    override fun getTitle(): String {
        // Places companyName into the %s slot, and a null companyName is written as the text null.
        return "جزئیات سفارش بیمه %s".format(companyName)
    }
}
