package items

/** A row of the shop lists. */
typealias ShopListItem = app.shop.adapter.ShopListItem
