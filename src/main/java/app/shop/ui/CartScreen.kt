/*
 * Contract for a screen that renders a Cart.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.Cart
import splitties.views.dsl.core.Ui

interface CartScreen : Ui {
    fun showCart(data: Cart)
}
