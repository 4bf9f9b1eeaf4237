package oc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The parts of a showcase element: its picture and what a tap on it does. */
class ElementData {

    data class Picture(
        @SerializedName("url")
        val url: String? = null,
    ) : Serializable

    /** A tap opens [link], or the [type] of screen with [value] and [params]. */
    data class Action(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("value")
        val value: String? = null,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("params")
        val params: List<Param>? = null,
    ) : Serializable

    /** One named value of an [Action] (e.g. "id", "idType"). */
    data class Param(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("value")
        val value: String? = null,
    ) : Serializable
}
