/*
 * Builds an InfoRow for this Context and returns it as a ProductRowView.
 */
package app.shop.ui

import android.content.Context

fun Context.createFactory(): ProductRowView {
    return InfoRow(this)
}
