package shop.dto

/** The answer to adding a product to the wishlist ([AddToWishlistResponse]). */
typealias AddToWishListResponse = AddToWishlistResponse
