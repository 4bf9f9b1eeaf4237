/*
 * Describes a phone bill payment: getMapData turns the phone, the optional billInfo's ids and the
 * rial price into a string map with digits normalized, while transportStatus and getTitle build
 * localized display text from the same fields.
 */
package app.bill

import analytics.DigitConverter
import analytics.PriceFormatter
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import kd.BillInfo
import app.inquiry.MobileOperator

data class BillMobileInfoRequest(
        @SerializedName("phone")
        var phone: String,
        @SerializedName("mBillInfo")
        var billInfo: BillInfo? = null,
        @SerializedName("priceRial")
        var priceRial: String,
        @SerializedName("transferredTo")
        var transferredTo: String = ""
): TransactionRequest() {

        fun getMapData(): Map<String, String> {
                val map = HashMap<String, String>()
                // A null billInfo or id gives an empty value rather than a missing key, so the map
                // always carries all four keys.
                map["billid"] = billInfo?.billId?.let { DigitConverter.normalizeDigits(it) } ?: ""
                map["paymentid"] = billInfo?.paymentId?.let { DigitConverter.normalizeDigits(it) } ?: ""
                map["priceRial"] = DigitConverter.normalizeDigits(priceRial)
                map["phone"] = DigitConverter.normalizeDigits(phone)
                return map
        }

        fun transportStatus(): String {
                // Only an exactly empty transferredTo counts as not ported; any other value, blank
                // ones included, goes to the operator name lookup.
                return if (transferredTo == "") {
                        "ترابرد نشده"
                } else {
                        Base.get().getString(R.string.transfered_mobile_status, MobileOperator.displayNameOf(transferredTo))
                }
        }

        // Mobile numbers and landlines get their own titles.
        override fun getTitle(): String {
                // The mobile check runs first, so a number both checks accept gets the mobile
                // title, and one neither accepts gets the generic title.
                return if (PriceFormatter.isMobileNumber(phone)) {
                        Base.get().getString(R.string.paying_mobile_bill)
                } else if (PriceFormatter.isTelephoneNumber(phone)) {
                        Base.get().getString(R.string.paying_telephone_bill)
                } else {
                        Base.get().getString(R.string.paying_the_bill)
                }
        }
}
