/*
 * Presenter contract for debit card screens: deleting a card, and saving one from the form as an
 * add or an edit.
 */
package app.ui.debitcard

import app.mvp.base.PaymentPresenter
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import views.DebitCardMvpView

interface DebitCardPresenter<V : DebitCardMvpView> : PaymentPresenter<V> {

    fun onDebitCardDeleted(card: DebitCard?)

    fun showCardForm(debitCard: DebitCard, isEditMode: Boolean)
}
