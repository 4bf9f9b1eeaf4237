package ir.mimelin.android.data.model.api.shop

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One of a store's terms of service: a heading and its text. */
data class TermsOfServicesItem(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
) : Serializable
