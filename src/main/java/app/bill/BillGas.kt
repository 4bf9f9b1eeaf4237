package app.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin gives this class a no-argument constructor and Gson
 * keeps these defaults for fields absent from the JSON. extraInfo reuses BillWater.ExtraInfo, so
 * changing that class changes this bill's JSON too.
 */
data class BillGas(
        @SerializedName("billId")
        var billId: String = "",
        @SerializedName("paymentId")
        var paymentId: String = "",
        @SerializedName("price")
        var price: Int = 0,
        @SerializedName("priceRial")
        var priceRial: Int = 0,
        @SerializedName("persianDate")
        var persianDate: String = "",
        @SerializedName("ownerName")
        var ownerName: String = "",
        @SerializedName("subscriptionNumber")
        var subscriptionNumber: String = "",
        @SerializedName("tax")
        var tax: String = "",
        @SerializedName("type")
        var type: String = "",
        @SerializedName("typeId")
        var typeId: Int = 0,
        @SerializedName("currentDate")
        var currentDate: String = "",
        @SerializedName("previousDate")
        var previousDate: String = "",
        @SerializedName("address")
        var address: String = "",
        @SerializedName("extraInfo")
        var extraInfo: ArrayList<BillWater.ExtraInfo> = arrayListOf(),
        @SerializedName("payed")
        var payed: Boolean = false
) : Serializable {
    /** The payment id, under the name the bill payment screens read. */
    val billPayId: String get() = paymentId

    /** The bill owner's name. */
    val name: String get() = ownerName

    /** The bill's kind (gas), shown as its title. */
    val title: String get() = type

    /** The address the bill is for. */
    val description: String get() = address
}
