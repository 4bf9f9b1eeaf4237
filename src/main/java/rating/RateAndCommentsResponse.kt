/*
 * Gson model for a rate-and-comments reply. The list of RateAndComment entries sits under data.
 * isSuccess defaults to false and data to null when a field is absent.
 */
package rating

import app.model.BaseModel
import com.google.gson.annotations.SerializedName
import shop.dto.RateAndComment

data class RateAndCommentsResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,

    @SerializedName("data")
    val data: RateAndComments? = null,

    ) : BaseModel() {

    /**
     * Holds the entries read from the "rateAndComments" key.
     */
    data class RateAndComments(
        @SerializedName("rateAndComments")
        var list: List<RateAndComment>,
    )
}
