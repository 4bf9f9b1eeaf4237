package mc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A bill the user saved (GET user/bills): its id and kind, and the phone number of a phone bill. */
data class IncomeView(
    @SerializedName("billId")
    val billId: String? = null,
    /** A [app.inquiry.BillCategory] value. */
    @SerializedName("billType")
    val billType: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("details")
    val details: Details? = null,
) : Serializable {

    data class Details(
        @SerializedName("mobile")
        val mobile: Phone? = null,
        @SerializedName("landline")
        val landline: Phone? = null,
    ) : Serializable

    data class Phone(
        @SerializedName("number")
        val number: String? = null,
    ) : Serializable
}
