package api.charity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A payment to a charity, once or recurrent: [recurrentId] names an existing schedule, [price] is
 * in rial and [selectedChip] the chosen period.
 */
class CharityRecurrentRequest : Serializable {
    @SerializedName("charityId")
    var charityId: String? = null

    @SerializedName("recurrentId")
    var recurrentId: String? = null

    @SerializedName("isRecurrent")
    var isRecurrent: Boolean = false

    @SerializedName("isCreditEnabled")
    var isCreditEnabled: Boolean = false

    @SerializedName("period")
    var selectedChip: Int? = null

    @SerializedName("price")
    var price: Int = 0
}
