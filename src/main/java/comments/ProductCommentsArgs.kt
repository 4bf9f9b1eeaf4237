package comments

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the product comments list: the product whose comments it shows. */
data class ProductCommentsArgs(val productId: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("productId", productId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductCommentsArgs {
            bundle.classLoader = ProductCommentsArgs::class.java.classLoader
            val productId = requireNotNull(bundle.getString("productId")) { "Required argument \"productId\" is missing" }
            return ProductCommentsArgs(productId)
        }
    }
}
