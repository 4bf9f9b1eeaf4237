/*
 * Payment presenter contract for debit card screens: loading, removing and listing cards, showing
 * the saved cards, and checking a sheba, bound to a DebitCardView.
 */
package app.mvp.debitcard

import api.user.ShebaInfo
import app.mvp.base.PaymentPresenter
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ui.debitcard.DebitCardView

interface DebitCardPresenter<V : DebitCardView> : PaymentPresenter<V> {
    fun loadDebitCards()
    fun removeDebitCard(card: DebitCard?)
    fun showSaveDialog()
    fun loadSheba(sheba: ShebaInfo?)
    fun loadSourceCards()
}
