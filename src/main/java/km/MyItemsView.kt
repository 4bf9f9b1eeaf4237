package km

import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.MyItemsCardView.CardItem
import mc.IncomeView
import ui.payment.PaymentView

/** The "my items" page: favourite transactions or saved bills, and recent payments of a kind. */
interface MyItemsView : PaymentView {

    /** One favourite changed (e.g. after it was paid again). */
    fun onFavoriteItemChanged(data: CardItem)

    /** The saved bills; null when they could not be loaded. */
    fun showBills(bills: List<IncomeView>?)

    fun showRecentTransactions(list: List<Transaction>)

    fun showShortcuts(shortcuts: List<Transaction>)
}
