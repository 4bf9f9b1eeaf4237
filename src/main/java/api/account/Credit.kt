package api.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The wallet credit after a withdrawal. */
data class Credit(
    @SerializedName("amountRial")
    val amountRial: Long = 0,
) : Serializable
