/*
 * Declares a cart UI that renders a Cart through bind.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.Cart
import splitties.views.dsl.core.Ui

interface CartView2 : Ui {
    fun bind(data: Cart)
}
