package storepage

/** A row of a store's page. */
typealias StorePageItem = app.shop.adapter.ShopPagingData

/**
 * What a store page is loaded into: the list adapter whose placeholder rows the first page fills
 * in place.
 */
typealias StorePageType = app.shop.adapter.ShopProductsPagingAdapter
