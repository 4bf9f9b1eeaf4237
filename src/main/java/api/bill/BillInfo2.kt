package api.bill

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The mobile internet packages of an operator, grouped by category. */
data class BillInfo2(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<NumberedDetail>? = null,
) : BaseModel() {

    /** A category of packages (for example daily or monthly). */
    data class NumberedDetail(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("items")
        val items: ArrayList<BillDetail> = arrayListOf(),
    ) : Serializable

    /** One package. */
    data class BillDetail(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("price")
        val price: Long = 0,
    ) : Serializable {
        /** The package under the names the purchase reads. */
        val title: String? get() = name
        val packageId: String? get() = id
        val priceRial: String? get() = price.toString()

        /** The package under the names the package row shows (its id, and its price in toman as the row labels it). */
        val billId: String? get() = id
        val amount: Long? get() = price / 10
    }
}
