package models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One credit (wallet income) entry: a [label] (e.g. its date) and its [info] — title, subtitle,
 * description and [Info.amount] in rials.
 */
data class IncomeResponse(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("info")
    val info: Info? = null,
    /** The entry's kind; the income list leaves out single-digit codes. */
    @SerializedName("meta")
    val meta: Meta? = null,
) : Serializable {
    data class Meta(
        @SerializedName("code")
        val code: Int? = null,
    ) : Serializable


    data class Info(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("amount")
        val amount: Int? = null,
    ) : Serializable
}
