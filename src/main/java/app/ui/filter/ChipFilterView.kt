/*
 * Contract for the chip filter screen: one method fills the offer list, the other the filter
 * chips.
 */
package app.ui.filter

import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferResponse
import views.BaseView

interface ChipFilterView : BaseView {

    fun showPurchases(data: List<PrivoTraOfferResponse.InsuranceOfferItem>)

    fun showFilterChips(data: List<PrivoTraConfigResponse.ItemData>)
}
