package api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The result the IranKish gateway returned, sent back to the server as [data].value. */
data class IranKishRequest<T>(
    @SerializedName("data")
    val data: Value<T>? = null,
) : Serializable {
    data class Value<T>(
        @SerializedName("value")
        val value: T? = null,
    ) : Serializable
}
