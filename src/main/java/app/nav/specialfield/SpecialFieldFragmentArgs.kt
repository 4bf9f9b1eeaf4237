package app.nav.specialfield

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product

/**
 * Arguments of the special fields screen: the [product] being added, or the [cartProduct] already
 * in the cart, and the chosen [color] id.
 */
data class SpecialFieldFragmentArgs(
    val product: Product? = null,
    val cartProduct: CartProduct? = null,
    val color: String? = null,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("product", product)
        putSerializable("cartProduct", cartProduct)
        putString("color", color)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SpecialFieldFragmentArgs {
            bundle.classLoader = SpecialFieldFragmentArgs::class.java.classLoader
            return SpecialFieldFragmentArgs(
                bundle.getSerializable("product") as Product?,
                bundle.getSerializable("cartProduct") as CartProduct?,
                bundle.getString("color"),
            )
        }
    }
}
