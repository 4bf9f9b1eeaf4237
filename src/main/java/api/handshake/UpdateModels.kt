package api.handshake

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer to the handshake (POST handshake): whether an update is available and the settings
 * and deep link the app starts with.
 */
data class UpdateModels(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {

    fun isSuccess(): Boolean = success

    fun getDataIfSuccess(): Data? = if (success) data else null

    data class Data(
        @SerializedName("update")
        val update: UpdateInfo? = null,
        @SerializedName("config")
        val config: Config? = null,
    ) : Serializable

    /** The app update offered to this version. */
    data class UpdateInfo(
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("deeplink")
        val deeplink: String? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("fallbackUrl")
        val fallbackUrl: String? = null,
        @SerializedName("updateUri")
        val updateUri: String? = null,
        @SerializedName("updateUrl")
        val updateUrl: String? = null,
        @SerializedName("isUpdateAvailable")
        val isUpdateAvailable: Boolean = false,
        @SerializedName("isForceUpdate")
        val isForceUpdate: Boolean = false,
    ) : Serializable

    /** Start settings; [action] may carry a deep link to open. */
    data class Config(
        @SerializedName("action")
        val action: oc.ElementData.Action? = null,
    ) : Serializable

    companion object {
        /** The base URL the handshake reports the profile against. */
        fun baseUrl(): String = api.ApiConfig.baseUrl
    }
}
