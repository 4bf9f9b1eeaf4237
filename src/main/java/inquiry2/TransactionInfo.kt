package inquiry2

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The police inquiries the user made (services/rahvar/getNajiTransactionReports). */
data class TransactionInfo(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    data class Data(
        @SerializedName("transactions")
        val transactions: ArrayList<TransactionDetail>? = null,
    ) : Serializable


    data class TransactionDetail(
        @SerializedName("inquiryId")
        val inquiryId: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("dateTime")
        val dateTime: String? = null,
        /** The inquiry's amount as text (the row's title for the kinds without a fixed title). */
        @SerializedName("amount")
        val amount: String? = null,
        /** The driving-permission answer as text (the row's subtitle). */
        @SerializedName("allowedToDrive")
        val allowedToDrive: String? = null,
    ) : Serializable
}
