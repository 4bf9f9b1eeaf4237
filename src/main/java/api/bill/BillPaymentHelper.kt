package api.bill

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to a bill inquiry, and the bill summaries the payment screens show. */
data class BillPaymentHelper(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {

    data class Data(
        @SerializedName("bill")
        val bill: BillInfo? = null,
    ) : Serializable

    /** What a payment screen knows of the bill being paid. */
    open class BillDetails : Serializable {
        @JvmField
        @SerializedName("title")
        var title: String? = null

        @JvmField
        /** The bill kind, a [app.inquiry.BillCategory.typeId]. */
        @SerializedName("category")
        var category: Int? = null

        @JvmField
        @SerializedName("priceToman")
        var priceToman: String? = null

        @JvmField
        @SerializedName("priceRial")
        var priceRial: String? = null

        /** The bill's barcode, when it has one. */
        @JvmField
        @SerializedName("barcode")
        var barcode: String? = null

        fun setBarcode(value: String?) {
            barcode = value
        }

        fun setCategoryId(value: Int) {
            category = value
        }

        fun setPriceToman(value: String?) {
            priceToman = value
        }

        fun setPriceRial(value: String?) {
            priceRial = value
        }
    }

    /** A bill with its name, description, price (toman) and payment id. */
    class BillInfo : BillDetails() {
        @JvmField
        @SerializedName("name")
        var name: String? = null

        @JvmField
        @SerializedName("description")
        var description: String? = null

        @JvmField
        @SerializedName("price")
        var price: String? = null

        @JvmField
        @SerializedName("billPayId")
        var billPayId: String? = null

        /** The bill amount in toman (the charge row shows it beside its toman label). */
        @JvmField
        @SerializedName("amount")
        var amount: Long = 0

        @JvmField
        @SerializedName("billId")
        var billId: String? = null

        /** The inquiry's flag the charge row tests before it offers payment. */
        @JvmField
        @SerializedName("payable")
        var payable: Boolean = false

        /** The inquiry's status code (text); "0" means the bill cannot be paid. */
        @JvmField
        @SerializedName("code")
        var code: String? = null

        fun setName(value: String?) {
            name = value
        }

        fun setDescription(value: String?) {
            description = value
        }

        fun setPrice(value: String?) {
            price = value
        }

        fun setBillPayId(value: String?) {
            billPayId = value
        }
    }
}
