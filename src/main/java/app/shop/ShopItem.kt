/*
 * Shop list row kinds with view types: 0 for a product, 1 for a store, and 2 shared by the empty
 * marker and store list rows.
 */
package app.shop

import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store

sealed class ShopItem(val viewType: Int) {
    class ProductItem(val product: Product) : ShopItem(0) {
        companion object
    }

    class StoreItem(val store: Store) : ShopItem(1) {
        companion object
    }

    object EmptyItem : ShopItem(2)

    class StoreListItem(val store: Store) : ShopItem(2) {
        companion object
    }
}
