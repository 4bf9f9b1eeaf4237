/*
 * Maps the JSON body of an inquiry details reply onto nested classes that Gson fills through their
 * @SerializedName keys. The payload is reached along data, then transactions, then info, then
 * inquiry, whose licenses and details lists hold the per-license and per-item records. Every
 * property is nullable with a null default, so a key absent from the JSON leaves that property
 * null and callers must check each level.
 */
package inquiry2

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import model.BaseModel

/**
 * Top-level reply; a missing success key gives null, which callers have to treat apart from false.
 */
data class InquiryDetailsResponse(
    @SerializedName("data")
    val data: InquiryData? = null,
    @SerializedName("success")
    val success: Boolean? = null
) : BaseModel() {

    /**
     * One record in Inquiry.licenses; every value, validityPeriodInYears included, is kept as the
     * sent String, so numeric or date use needs parsing, and extraInfo may hold null elements.
     */
    data class LicensesItem(
        @SerializedName("dateTime")
        val dateTime: String? = null,
        @SerializedName("firstName")
        val firstName: String? = null,
        @SerializedName("lastName")
        val lastName: String? = null,
        @SerializedName("number")
        val number: String? = null,
        @SerializedName("validityPeriodInYears")
        val validityPeriodInYears: String? = null,
        @SerializedName("nationalId")
        val nationalId: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("barcode")
        val barcode: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("extraInfo")
        val extraInfo: ArrayList<Transaction.ExtraInfo?>? = null
    )

    /**
     * Holds only the inquiry, mirroring the JSON nesting under the key info between Transactions
     * and Inquiry.
     */
    data class Info(
        @SerializedName("inquiry")
        val inquiry: Inquiry? = null
    )

    /**
     * Summary of the inquiry; amount is an Int, so a fractional JSON number there makes Gson fail
     * the whole parse.
     */
    data class InquiryData(
        @SerializedName("dateTime")
        val dateTime: String? = null,
        @SerializedName("amount")
        val amount: Int? = null,
        @SerializedName("inquiryType")
        val inquiryType: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("typeShowName")
        val typeShowName: String? = null,
        @SerializedName("transactions")
        val transactions: Transactions? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("statusShowName")
        val statusShowName: String? = null
    )

    /**
     * The InquiryData property transactions is bound to the JSON key "transactions"; changing the
     * annotation stops this level from being read.
     */
    data class Transactions(
        @SerializedName("info")
        val info: Info? = null
    )


    /**
     * Detailed result whose fields span several inquiry kinds (licenses, plate, complaint, bill);
     * keys a given reply does not send stay null.
     */
    data class Inquiry(
        @SerializedName("payed")
        val payed: Boolean? = null,
        @SerializedName("inquiryType")
        val inquiryType: String? = null,
        @SerializedName("rule")
        val rule: String? = null,
        @SerializedName("allowedToDrive")
        val allowedToDrive: String? = null,
        @SerializedName("licenseNumber")
        val licenseNumber: String? = null,
        @SerializedName("point")
        val point: String? = null,
        @SerializedName("licenses")
        val licenses: List<LicensesItem>? = null,
        @SerializedName("details")
        val details: List<DetailsItem>? = null,
        @SerializedName("plateNumber")
        val plateNumber: String? = null,
        @SerializedName("amount")
        val amount: Int? = null,
        @SerializedName("complaintCode")
        val complaintCode: String? = null,
        @SerializedName("complaintStatus")
        val complaintStatus: String? = null,
        @SerializedName("paymentID")
        val paymentID: String? = null,
        @SerializedName("billID")
        val billID: String? = null,
        @SerializedName("extraInfo")
        val extraInfo: ArrayList<Transaction.ExtraInfo?>? = null,
    ) : BaseModel() {
        /** [billID] and [paymentID] under the names the screens read. */
        val billId: String? get() = billID
        // Neither getter has a backing field, so Gson neither reads nor writes them; only billID
        // and paymentID are filled from JSON.
        val paymentId: String? get() = paymentID
    }

    /**
     * One entry in Inquiry.details, carrying its own amount, payed flag and bill and payment IDs
     * apart from those on Inquiry.
     */
    data class DetailsItem(
        @SerializedName("dateTime")
        val dateTime: String? = null,
        @SerializedName("delivery")
        val delivery: String? = null,
        @SerializedName("amount")
        val amount: Int? = null,
        @SerializedName("paymentID")
        val paymentID: String? = null,
        @SerializedName("billID")
        val billID: String? = null,
        @SerializedName("location")
        val location: String? = null,
        @SerializedName("hasImage")
        val hasImage: Boolean? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("payed")
        val payed: Boolean? = null,
        @SerializedName("extraInfo")
        val extraInfo: ArrayList<Transaction.ExtraInfo?>? = null
    ) {
        /** [billID] and [paymentID] under the names the screens read. */
        val billId: String? get() = billID
        /**
         * These read through on each call, so copy(billID = "x") also makes billId return "x".
         */
        val paymentId: String? get() = paymentID
    }
}
