package tagproduct

/** An entry of a tag's list: a product or a store row of the shop lists. */
typealias TagProduct = app.shop.adapter.ShopListItem
