/*
 * Builds the cart view for a Context as CartViewImpl.
 */
package app.shop.ui

import android.content.Context

fun Context.createCartView(): CartView2 = CartViewImpl(this)
