/*
 * Holds one rating-and-comment record parsed from JSON and derives display values from its
 * strings. It builds a formatted date from the update or creation timestamp and maps the
 * suggestion and approval strings to true, false or null by comparing them against the nested
 * enums. It implements java.io.Serializable rather than extending BaseModel.
 */
package shop.dto

import analytics.PriceFormatter
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.SimpleDateFormat

data class RateAndComment(
    @SerializedName("commentId")
    val commentId: String? = null,
    @SerializedName("comment")
    val comment: String? = null,
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("rate")
    val rate: Int? = null,
    @SerializedName("approveState")
    val approveState: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("updateAt")
    val updateAt: String? = null,
    @SerializedName("productTitle")
    val productTitle: String? = null,
    @SerializedName("productImage")
    val productImage: String? = null,
    @SerializedName("replay")
    val replay: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("suggestion")
    val suggestion: String? = null,
    @SerializedName("productId")
    val productId: String? = null
) : Serializable {
    /**
     * Declared in the class body, so it is left out of the data-class equals, hashCode, copy and
     * toString.
     */
    val dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    // Uses the update time if present, otherwise the creation time; empty when unavailable or unparsable.
    fun getFormattedDate(): String {
        return try {
            // The return inside the elvis chain yields an empty string when both timestamps are
            // null, and a string that does not match the pattern throws a ParseException, which is
            // caught below.
            val date = SimpleDateFormat(dateFormat).parse(updateAt ?: createdAt ?: return "")
            date?.let { PriceFormatter.formatDate(it) } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getSuggestionAsBoolean(): Boolean? {
        // A suggestion of positive gives true and negative gives false, while neutral, null or any
        // other value gives null.
        if (suggestion == Suggestion.Positive.type) return true
        if (suggestion == Suggestion.Negative.type) return false
        return null
    }

    fun getApproved(): Boolean? {
        // Only the lowercase enum name matches, so rejected gives false and approved gives true,
        // while pending, APPROVED or null give null.
        if (approveState == ApproveState.REJECTED.name.lowercase()) return false
        if (approveState == ApproveState.APPROVED.name.lowercase()) return true
        return null
    }

    enum class ApproveState {
        APPROVED,
        REJECTED,
        PENDING
    }

    enum class Suggestion(val type: String) {
        Positive("positive"),
        Negative("negative"),
        Neutral("neutral")
    }
}
