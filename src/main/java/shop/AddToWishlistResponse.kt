package shop

/** Another name for [shop.dto.AddToWishlistResponse]. */
typealias AddToWishlistResponse = shop.dto.AddToWishlistResponse
