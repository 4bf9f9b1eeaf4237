/*
 * Contract for a view showing one element's banner, such as SingleBannerView.
 */
package banner

import ir.mimelin.android.data.model.api.element.Element

interface BannerView : oq.a_2 {

    fun showBanner(isLoading: Boolean, url: String, element: Element)
}
