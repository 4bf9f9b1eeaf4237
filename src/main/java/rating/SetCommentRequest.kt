/*
 * Gson request body for sending a comment. Every field is optional and nullable, holding title,
 * suggestion, comment text, rate, product id and comment id, so callers set only the fields they
 * need.
 */
package rating

import app.model.BaseModel
import com.google.gson.annotations.SerializedName

data class SetCommentRequest(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("suggestion")
    var suggestion: String? = null,
    @SerializedName("comment")
    var comment: String? = null,
    @SerializedName("rate")
    var rate: Int? = null,
    @SerializedName("productId")
    var productId: String? = null,
    @SerializedName("commentId")
    var commentId: String? = null,
) : BaseModel()
