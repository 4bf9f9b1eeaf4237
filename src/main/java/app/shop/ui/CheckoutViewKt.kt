/*
 * Factory extension that returns a PriceFormView on this context as the CheckoutView.
 */
package app.shop.ui

import android.content.Context

fun Context.createCheckoutView(): CheckoutView = PriceFormView(this)
