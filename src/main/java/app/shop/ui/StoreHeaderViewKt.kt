/*
 * Factory extension that returns a StoreHeaderView built on this context as the
 * StoreHeaderContract.
 */
package app.shop.ui

import android.content.Context

fun Context.createStoreHeaderView() : StoreHeaderContract{
    return StoreHeaderView(this)
}
