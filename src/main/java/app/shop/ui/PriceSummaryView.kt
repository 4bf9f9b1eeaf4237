/*
 * Declares a price summary UI that takes resource ids for its labels, icon and background, then
 * binds a cart's delivery info.
 */
package app.shop.ui

import shop.dto.CartState
import splitties.views.dsl.core.Ui

interface PriceSummaryView :Ui {
    fun setPriceLabels(
        titleRes: Int,
        iconTitle: Int,
        iconTitleRes: Int,
        backgroundColorRes: Int,
        titleDiscountRes: Int,
        titleTotalPriceRes: Int
    )
    fun bindSummary( data: CartState.DeliveryInfo)
}
