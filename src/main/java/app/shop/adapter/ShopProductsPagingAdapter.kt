package app.shop.adapter

/** The paged store page list (banner, store header, products): [ShopAdapter]. */
typealias ShopProductsPagingAdapter = ShopAdapter
