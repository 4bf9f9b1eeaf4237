/*
 * Declares the UI contract for one product row in a cart list. The row binds a
 * CheckoutProductItem, is told whether it is the last product, and reports count changes, errors
 * and warnings through callbacks.
 */
package app.shop.ui

import app.shop.adapter.CheckoutItem
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.ChangeProductCount
import splitties.views.dsl.core.Ui

interface CartProductListView : Ui {
    fun setOnCountChanged(listener: (Product, Boolean, ChangeProductCount) -> Unit)
    fun setOnErrorListener(listener: (String) -> Unit)
    fun setOnWarningListener(listener: ((String) -> Unit)?)
    fun bindProduct(data: CheckoutItem.CheckoutProductItem, isLastProduct: Boolean)
}
