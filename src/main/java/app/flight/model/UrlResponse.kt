/*
 * Reply whose only readable content is a nullable URL inside a nullable data object, so reading it
 * needs two null checks.
 */
package app.flight.model

import base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UrlResponse : BaseModel() {
    @SerializedName("success") private var success: Boolean = false
    @SerializedName("data") var data: UrlData? = null

    class UrlData : Serializable {
        @SerializedName("url") var url: String? = null
    }
}
