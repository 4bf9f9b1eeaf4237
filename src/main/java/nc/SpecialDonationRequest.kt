package nc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Giving the user's profit to a charity (PATCH user/giveaway): once ([donation]) or every day or
 * month as it is earned ([recurrent]); one of the two is set.
 */
data class SpecialDonationRequest(
    @SerializedName("recurrent")
    val recurrent: Recurrent? = null,
    @SerializedName("donation")
    val donation: Donation? = null,
) : Serializable {

    data class Recurrent(
        @SerializedName("charityId")
        val charityId: String,
        @SerializedName("isDaily")
        val isDaily: Boolean,
    ) : Serializable

    data class Donation(
        @SerializedName("charityId")
        val charityId: String,
        @SerializedName("isDaily")
        val isDaily: Boolean,
    ) : Serializable
}
