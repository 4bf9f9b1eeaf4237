/*
 * Models one of the user's own reviews as a parcelable list item, built from a RateAndComment DTO.
 * Missing text fields become empty strings and a missing rate becomes 5. It passes 3 to
 * MyCommentsItemModels, while the other items in this package pass 0, 1 and 2.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import shop.dto.RateAndComment
import kotlinx.parcelize.Parcelize

@Parcelize
data class Comment(
    val id: String,
    val title: String,
    val comment: String,
    val isVerified: Boolean? = null,
    val isSuggested: Boolean? = null,
    val date: String,
    val imageUrl: String,
    val productId: String,
    val rate: Int = 5,
) : MyCommentsItemModels(3) {
    /** The review's id (the comment's [id]). */
    val reviewId: String get() = id


    companion object {
        /**
         * Maps true to Positive, false to Negative and null to Neutral, then returns that
         * suggestion's type string.
         */
        fun suggestionType(isSuggested: Boolean?): String {
            val suggestion = when (isSuggested) {
                true -> RateAndComment.Suggestion.Positive
                false -> RateAndComment.Suggestion.Negative
                else -> RateAndComment.Suggestion.Neutral
            }
            return suggestion.type
        }


        fun from(dto: RateAndComment): Comment = dto.fromCommentDto()

        /**
         * The date, approval and suggestion values come from the DTO's own helper methods, and a
         * null rate falls back to 5, the same as the constructor default.
         */
        fun RateAndComment.fromCommentDto(): Comment {
            return Comment(
                id = this.commentId ?: "",
                title = this.title ?: "",
                comment = this.comment ?: "",
                date = this.getFormattedDate(),
                imageUrl = this.productImage ?: "",
                productId = this.productId ?: "",
                isVerified = this.getApproved(),
                isSuggested = this.getSuggestionAsBoolean(), //if suggestion == null it's mean that is Neutral
                rate = this.rate ?: 5
            )
        }
    }
}
