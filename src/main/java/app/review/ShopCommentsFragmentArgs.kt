package app.review

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the product review screen. With a [commentId] it edits that review, pre-filled
 * with [title], the review text [arguments], [rate] and [suggestion].
 */
data class ShopCommentsFragmentArgs(
    val productId: String? = null,
    val commentId: String? = null,
    val title: String? = null,
    val arguments: String? = null,
    val rate: Int = 5,
    val suggestion: String = "positive",
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("productId", productId)
        putString("commentId", commentId)
        putString("title", title)
        putString("comment", arguments)
        putInt("rate", rate)
        putString("suggestion", suggestion)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShopCommentsFragmentArgs = ShopCommentsFragmentArgs(
            productId = bundle.getString("productId"),
            commentId = bundle.getString("commentId"),
            title = bundle.getString("title"),
            arguments = bundle.getString("comment"),
            rate = bundle.getInt("rate", 5),
            suggestion = bundle.getString("suggestion") ?: "positive",
        )
    }
}
