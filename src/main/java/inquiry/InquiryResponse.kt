package inquiry

import com.google.gson.annotations.SerializedName
import jc.BaseModel
import java.io.Serializable

/** The car body offers answered for one inquiry. */
data class InquiryResponse(
    @SerializedName("data") val data: ArrayList<Offer>? = null,
    @SerializedName("success") val success: Boolean? = null,
) : BaseModel() {

    /**
     * One insurer's car body offer. The amounts are read through functions, as the offer list
     * does; the discount is already taken off the price.
     */
    class Offer(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("company") val company: String? = null,
        @SerializedName("logo") val logo: String? = null,
        @SerializedName("price") private val price: Long? = null,
        @SerializedName("discount") private val discount: Long? = null,
    ) : Serializable {
        fun getPrice(): Long? = price
        fun getDiscount(): Long? = discount
        fun hasDiscount(): Boolean = (discount ?: 0L) > 0L
    }
}
