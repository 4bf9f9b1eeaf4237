/*
 * Gives any Context a factory that returns a PriceSummaryViewImpl typed only as PriceSummaryView.
 */
package app.shop.ui

import android.content.Context

fun Context.createPriceSummaryView(): PriceSummaryView {
    return PriceSummaryViewImpl(this)
}
