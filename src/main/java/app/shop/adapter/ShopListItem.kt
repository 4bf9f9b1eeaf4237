/*
 * Sealed set of row models for the shop list, each fixing its RecyclerView viewType through the
 * constructor. BannerItem, CountItem, ShopHeaderItem and ShopInfoItem all pass 0.
 */
package app.shop.adapter

import androidx.annotation.DrawableRes
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store

sealed class ShopListItem(val viewType: Int) {

    class BannerItem(val url: String) : ShopListItem(0) {
        companion object
    }

    class StoreItem(val store: Store) : ShopListItem(1) {
        companion object
    }

    /**
     * The constructor is protected in a final class, so instances can be made only from code
     * inside the class, such as its companion.
     */
    class CountItem protected constructor() : ShopListItem(0) {
        var count: Int = 0

        companion object;
    }

    class ShopHeaderItem protected constructor() : ShopListItem(0) {

        companion object {}

        /**
         * Reading store before it is assigned throws UninitializedPropertyAccessException, for
         * example when the diff callback compares headers.
         */
        lateinit var store: Store
    }

    class ProductsTitleItem(val text: String = "محصولات") : ShopListItem(4) {
        companion object
    }

    class ProductItem(val product: Product) : ShopListItem(5) {
        companion object
    }

    object EmptyItem : ShopListItem(6)

    class IconItem(@DrawableRes val drawableRes: Int) : ShopListItem(7) {
        companion object
    }

    class ShopInfoItem protected constructor() : ShopListItem(0) {

        companion object {}

        lateinit var store: Store
    }
}
