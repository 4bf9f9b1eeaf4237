package search

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the shop search: the product type searched ("shop" when absent). */
data class SearchFragmentArgs(val productType: String? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("productType", productType) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SearchFragmentArgs(bundle.getString("productType"))
    }
}
