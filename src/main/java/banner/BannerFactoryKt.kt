/*
 * Creates the single-banner view: a SingleBannerView bound to this Context and the click callback.
 */
package banner

import android.content.Context
import ir.mimelin.android.data.model.api.element.Element

internal fun Context.createBannerView(onBannerClickListener: (item: Element) -> Unit) : BannerView {
    return SingleBannerView(ctx = this, onBannerClickListener = onBannerClickListener)
}
