/*
 * Models a product the user can still review as a parcelable list item that passes 2 to
 * MyCommentsItemModels. It is built from a ProductToComment entry of the eligible-products
 * response.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import shop.dto.EligibleProductsToCommentResponse

import kotlinx.parcelize.Parcelize

@Parcelize
data class EligibleProductsToComment(
    val id: String,
    val title: String,
    val image: String,
) : MyCommentsItemModels(2) {
    /** The product's id ([id]). */
    val productId: String get() = id

    companion object {
        fun from(item: EligibleProductsToCommentResponse.Data.ProductToComment): EligibleProductsToComment = item.fromProductItem()

        /**
         * A missing title shows as "Unknown", while a missing id or image becomes an empty string.
         */
        fun EligibleProductsToCommentResponse.Data.ProductToComment.fromProductItem(): EligibleProductsToComment {
            return EligibleProductsToComment(
                id = this.productId ?: "",
                title = this.productTitle ?: "Unknown",
                image = this.productImage ?: "",
            )
        }
    }
}
