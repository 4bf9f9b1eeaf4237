/*
 * Models the response listing products a user may comment on: a success flag defaulting to false,
 * plus optional data wrapping a list of products, each with a nullable id, title and image and an
 * alreadyCommented flag defaulting to false.
 */
package shop.dto

import com.google.gson.annotations.SerializedName
import model.BaseModel

data class EligibleProductsToCommentResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("data")
    val data: Data? = null
) : BaseModel() {
    data class Data(
        @SerializedName("productsToComment")
        var productsToComment: List<ProductToComment>
    ) {
        /**
         * The JSON keys title and image map to productTitle and productImage, so renaming these
         * properties leaves the wire format unchanged.
         */
        data class ProductToComment(
            @SerializedName("productId")
            val productId: String? = null,
            @SerializedName("title")
            val productTitle: String? = null,
            @SerializedName("image")
            val productImage: String? = null,
            @SerializedName("alreadyCommented")
            val alreadyCommented: Boolean = false
        )
    }
}
