package shortcutlist

import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.payment.PaymentView

/** The payment shortcuts screen. */
interface ShortcutsView : PaymentView {
    fun showShortcuts(shortcuts: ArrayList<Transaction>)

    /** The shortcut at [position] was deleted. */
    fun removeShortcut(position: Int)
}
