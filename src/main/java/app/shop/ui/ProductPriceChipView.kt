/*
 * Declares the UI contract for a price chip that carries an optional integer tag, can be checked
 * and shows a price.
 */
package app.shop.ui

import splitties.views.dsl.core.Ui

interface ProductPriceChipView : Ui {
    var chipTag :Int?
    fun setPriceChipChecked(isChecked: Boolean)
    fun setPrice(price: Int)
}
