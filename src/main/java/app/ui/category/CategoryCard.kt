package app.ui.category

import app.shop.ShopItem
import splitties.views.dsl.core.Ui

/** A store card of the shop lists; [bind] shows a store and can be called again on reuse. */
interface CategoryCard : Ui {
    fun bind(data: ShopItem.StoreItem)
}
