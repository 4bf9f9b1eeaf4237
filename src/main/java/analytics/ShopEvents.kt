package analytics

import analytics.ShopAnalytics.trackCartChange
import analytics.ShopAnalytics.trackLikeToggle
import ir.mimelin.android.data.model.api.shop.Product

/**
 * Shop events sent from view models, handed on to [ShopAnalytics].
 */
object ShopEvents {
    /** [isLike] is the state the user switches to. */
    fun logAddToWishList(product: Product, isLike: Boolean) = product.trackLikeToggle(isLike)

    fun logAddToCart(product: Product, isIncrease: Boolean) = product.trackCartChange(isIncrease)
}
