package api.channel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A page of the channels list. */
data class ChannelsRequest(
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("numberInPage")
    val numberInPage: Int = 10,
) : Serializable
