package api.details

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.io.Serializable

/** Details of a saved item (a car or a licence) of the user. */
data class DetailsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: DetailsModel? = null,
) : BaseModel() {
    data class DetailsModel(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("items")
        val items: ArrayList<Transaction.ExtraInfo>? = null,
    ) : Serializable
}
