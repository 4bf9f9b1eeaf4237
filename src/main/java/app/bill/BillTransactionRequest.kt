package app.bill

import analytics.DigitConverter
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.TransactionRequest

data class BillTransactionRequest(
        @SerializedName("billId")
        var billId: String,
        @SerializedName("paymentId")
        var paymentId: String,
        @SerializedName("priceRial")
        var priceRial: String,
        @SerializedName("barcode")
        var barcode: String = "",
        @SerializedName("uniqueId")
        var uniqueId: String = ""
) : TransactionRequest() {

    /** The fine screens' form: [amount] is the price in rial. */
    constructor(billId: String, paymentId: String, amount: String, uniqueId: String) :
        this(billId = billId, paymentId = paymentId, priceRial = amount, uniqueId = uniqueId)

    /**
     * The utility bill screen's form: [billPayId] is the payment id and [amount] the price in rial
     * (empty until the inquiry gives it). The title stays out of the request: getTitle gives "".
     * (title is a CharSequence so that this form and the fine screens' one differ on the JVM.)
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(title: CharSequence, billId: String, billPayId: String, amount: String = "") :
        this(billId = billId, paymentId = billPayId, priceRial = amount)

    fun getMapData(): Map<String, String> {
        val map = HashMap<String, String>()
        // Only the two ids go through normalizeDigits; priceRial is put in as given.
        map["billid"] = DigitConverter.normalizeDigits(billId)
        map["paymentid"] = DigitConverter.normalizeDigits(paymentId)
        map["priceRial"] = priceRial
        // Optional keys are left out entirely when empty. The barcode is sent under "carBarcode".
        if (uniqueId.isNotEmpty()) {
            map["uniqueId"] = uniqueId
        }
        if (barcode != "") {
            map["carBarcode"] = barcode
        }
        return map
    }

    override fun getTitle(): String {
        return ""
    }
}
