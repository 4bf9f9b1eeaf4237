package shop

/** Another name for [shop.dto.ShopsResponse]. */
typealias ShopsResponse = shop.dto.ShopsResponse
