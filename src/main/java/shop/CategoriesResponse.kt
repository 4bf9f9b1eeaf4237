package shop

/** Another name for [shop.dto.CategoriesResponse]. */
typealias CategoriesResponse = shop.dto.CategoriesResponse
