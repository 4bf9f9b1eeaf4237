package messaging

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The in-app messages (announcements) for this client (GET services/inAppMessaging/general). */
data class InAppMessagingApi(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: InAppMessagingData? = null,
) : BaseModel() {

    /**
     * The announcement to show ([title], [message]) and the list of [messages] whose "show
     * later" and "never show" choices the device keeps.
     */
    data class InAppMessagingData(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("messages")
        val messages: ArrayList<InAppMessage>? = null,
    ) : Serializable

    class InAppMessage(
        @SerializedName("id")
        private val id: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("showLater")
        var showLater: Boolean = false,
        @SerializedName("neverShow")
        var neverShow: Boolean = false,
        @SerializedName("timestamp")
        var timestamp: Long = 0,
    ) : Serializable {
        fun getId(): String? = id
    }
}
