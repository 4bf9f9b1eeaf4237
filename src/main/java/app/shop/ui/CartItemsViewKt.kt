/*
 * Factory extension that returns a ProductListViewImpl built on this context as the CartItemsView.
 */
package app.shop.ui

import android.content.Context

fun Context.createCartItemsView(): CartItemsView {
    return ProductListViewImpl(this)
}
