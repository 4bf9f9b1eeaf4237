/*
 * Builds a ListSheet for this Context with an optional callback taking the sheet and a string.
 */
package app.shop.ui

import android.content.Context

fun Context.createListener(listener: ((MenuBottomSheet, String) -> Unit)?): MenuBottomSheet {
    return ListSheet(this, listener)
}
