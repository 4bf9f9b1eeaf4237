/*
 * Wraps one shop row model as a paging entry; data class equality compares itemModels.
 */
package app.shop.adapter

data class ShopPagingData(
    var itemModels: ShopListItem
)
