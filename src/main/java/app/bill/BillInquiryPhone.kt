/*
 * Holds one phone bill inquiry result whose fields Gson fills by their serialized names, each with
 * a default for a missing key; its extraInfo entries reuse the title-and-description type nested
 * in BillWater.
 */
package app.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.inquiry.MobileOperator

data class BillInquiryPhone(
        @SerializedName("billId")
        var billId: String = "",
        @SerializedName("paymentId")
        var paymentId: String = "",
        @SerializedName("price")
        var price: Int = 0,
        @SerializedName("priceRial")
        var priceRial: Int = 0,
        @SerializedName("type")
        var type: String = "",
        @SerializedName("typeId")
        var typeId: Int = 0,
        @SerializedName("persianDescription")
        var persianDescription: String = "",
        @SerializedName("extraInfo")
        var extraInfo: ArrayList<BillWater.ExtraInfo> = arrayListOf(),
        @SerializedName("payed")
        var payed: Boolean = false
) : Serializable {
    /**
     * Declared outside the constructor, so it starts null, and equals, hashCode, copy and toString
     * ignore it.
     */
    var phoneNumber: MobileOperator? = null
}
