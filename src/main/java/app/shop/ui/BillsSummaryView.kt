/*
 * Declares the bills summary UI contract: bill count and total, selected delivery items, a submit
 * callback, clearing and hiding.
 */
package app.shop.ui

import shop.dto.CartState
import splitties.views.dsl.core.Ui

interface BillsSummaryView : Ui {
    fun updateBillsSummary(billsCount: Int, billsTotalPrice: Int)
    fun bindSelectedItems(data: CartState.DeliveryInfo?, selectedItemsIndex: List<Int>)
    fun setOnSubmitListener(listener: () -> Unit)
    fun clear()
    fun hide()
}
