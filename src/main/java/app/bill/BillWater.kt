/*
 * Holds one water bill inquiry result that Gson fills by serialized names, with defaults for
 * missing keys. The read-only billPayId, name, title and description just forward to paymentId,
 * ownerName, type and address, so they change whenever those fields are set; BillGas offers the
 * same four names.
 */
package app.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BillWater(
        @SerializedName("billId")
        var billId: String = "",
        @SerializedName("paymentId")
        var paymentId: String = "",
        @SerializedName("price")
        var price: Int = 0,
        @SerializedName("priceRial")
        var priceRial: Int = 0,
        @SerializedName("ownerName")
        var ownerName: String = "",
        @SerializedName("province")
        var province: String = "",
        @SerializedName("address")
        var address: String = "",
        @SerializedName("postalCode")
        var postalCode: String = "",
        @SerializedName("type")
        var type: String = "",
        @SerializedName("typeId")
        var typeId: Int = 0,
        @SerializedName("currentDate")
        var currentDate: String = "",
        @SerializedName("previousDate")
        var previousDate: String = "",
        @SerializedName("persianDate")
        var persianDate: String = "",
        @SerializedName("extraInfo")
        var extraInfo: ArrayList<ExtraInfo> = arrayListOf(),
        @SerializedName("payed")
        var payed: Boolean = false
) : Serializable {
    /**
     * One title and description line of a bill; BillGas and BillInquiryPhone hold lists of this
     * type too, so changing it changes how all three read JSON.
     */
    data class ExtraInfo(
            @SerializedName("title")
            var title: String = "",
            @SerializedName("description")
            var description: String = ""
    ) : Serializable

    /** The payment id, under the name the bill payment screens read. */
    val billPayId: String get() = paymentId

    /** The bill owner's name. */
    val name: String get() = ownerName

    /** The bill's kind (e.g. water), shown as its title. */
    val title: String get() = type

    /** The address the bill is for. */
    val description: String get() = address
}
