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
