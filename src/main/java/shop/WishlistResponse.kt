package shop

/** Another name for [shop.dto.WishlistResponse]. */
typealias WishlistResponse = shop.dto.WishlistResponse
