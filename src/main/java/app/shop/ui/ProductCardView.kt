/*
 * Context extension that returns a ProductCardViewImpl on this context, typed as
 * CartProductListView.
 */
package app.shop.ui

import android.content.Context

fun Context.createProductCardView() : CartProductListView = ProductCardViewImpl(this)
