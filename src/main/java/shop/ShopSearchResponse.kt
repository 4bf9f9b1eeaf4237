package shop

/** Another name for [shop.dto.ShopSearchResponse]. */
typealias ShopSearchResponse = shop.dto.ShopSearchResponse
