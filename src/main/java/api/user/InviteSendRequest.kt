package api.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Phone numbers the user pre-registers as friends. */
/** [sendSms]: the server also texts the invitation; [referId]: the refer id the friends join under. */
data class InviteSendRequest(
    @SerializedName("sendSms")
    val sendSms: Boolean = false,
    @SerializedName("numbers")
    val numbers: List<String>,
    @SerializedName("referId")
    val referId: String? = null,
) : Serializable
