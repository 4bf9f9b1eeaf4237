package shop.dto

/** Another name for [shop.dto.ShopSortConfigResponse]. */
typealias CategoryList = shop.dto.ShopSortConfigResponse
