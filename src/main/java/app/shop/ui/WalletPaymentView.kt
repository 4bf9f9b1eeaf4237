/*
 * Declares the UI contract for a wallet payment view that lists ShebaInfo items. It reports the
 * selected item with its bank name and takes pay, add-method and close callbacks.
 */
package app.shop.ui

import java.util.ArrayList
import payment.ShebaInfo
import splitties.views.dsl.core.Ui

interface WalletPaymentView : Ui {
    fun setOnItemSelected(cb: (item: ShebaInfo, bankName: String) -> Unit)
    fun setCreditEnough(hasEnoughCredit: Boolean)
    fun setupPaymentList(items: ArrayList<ShebaInfo>, payCB: () -> Unit, addPaymethod: () -> Unit)
    fun setOnCloseListener(callback: () -> Unit)
    fun showAmount(amount: String)
    fun setItems(list: java.util.ArrayList<ShebaInfo>)
}
