package shop

/** Another name for [shop.dto.CategoryStoresResponse]. */
typealias StoreSubCategoryResponse = shop.dto.CategoryStoresResponse
