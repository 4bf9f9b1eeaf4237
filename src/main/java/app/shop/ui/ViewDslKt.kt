/*
 * Creates a ProductInfoViewImpl, runs the given block on it, then returns it.
 */
package app.shop.ui

import android.content.Context

fun Context.buildView(init: ProductInfoView.() -> Unit): ProductInfoView {
    val view = ProductInfoViewImpl(this)
    view.init()
    return view
}
