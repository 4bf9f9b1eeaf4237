package ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A document the insurer asks for (e.g. the car card). url is set once the file has been uploaded;
 * uri is the local picture shown meanwhile and never leaves the device.
 */
data class ImageField(
    @SerializedName("field") val field: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("required") val required: Boolean = false,
    @SerializedName("url") var url: String? = null,
) : Serializable {
    @Transient
    var uri: Uri? = null
}
