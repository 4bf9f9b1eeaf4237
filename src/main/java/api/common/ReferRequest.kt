package api.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Sets the code of the user who referred this user. */
data class ReferRequest(
    @SerializedName("referer")
    var referer: String = "",
) : Serializable {
    /** The referrer's code under the name the identifier screen sets it by. */
    var code: String
        get() = referer
        set(value) {
            referer = value
        }
}
