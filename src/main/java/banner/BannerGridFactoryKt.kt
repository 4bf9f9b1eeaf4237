/*
 * Creates the banner list view as a BannerGridView, a two-by-two image grid that reports taps
 * through the callback.
 */
package banner

import android.content.Context
import ir.mimelin.android.data.model.api.element.Element

internal fun Context.createBannerGridView(onElementClickListener: (item: Element) -> Unit) : BannerListView {
    return BannerGridView(ctx = this, onElementClickListener = onElementClickListener)
}
