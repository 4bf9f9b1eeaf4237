package shop

/** Another name for [shop.dto.ProductFileResponse]. */
typealias ProductFileResponse = shop.dto.ProductFileResponse
