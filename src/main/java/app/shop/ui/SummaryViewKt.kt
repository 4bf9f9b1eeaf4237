/*
 * Gives any Context a factory that builds a CartProductImp, exposed only as CartProductView.
 */
package app.shop.ui

import android.content.Context

fun Context.createSummaryView(): CartProductView {
    return CartProductImp(this)
}
