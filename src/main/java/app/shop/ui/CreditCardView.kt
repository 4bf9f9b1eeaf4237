/*
 * Declares a Ui for credit views: marking a shop section, a bank picker that reports an Int
 * choice, showing and refreshing IncomeResponse lists, card details and a close callback.
 */
package app.shop.ui

import android.content.Context
import models.IncomeResponse
import splitties.views.dsl.core.Ui

interface CreditCardView : Ui {

    fun setShopSection(isShopSection: Boolean)

    fun showBankPicker(ctx: Context, onSelected: (Int) -> Unit, isPayment: Boolean)

    fun showCreditList(creditData: ArrayList<IncomeResponse>)

    fun updateCreditList(creditData: ArrayList<IncomeResponse>)

    fun showCardInfo(cardNumber: String, name: String, creditAmount: String)

    fun setOnCloseListener(listener: () -> Unit)
}
