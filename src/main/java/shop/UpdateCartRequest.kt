package shop

/** Another name for [shop.dto.CartRequest]. */
typealias UpdateCartRequest = shop.dto.CartRequest
