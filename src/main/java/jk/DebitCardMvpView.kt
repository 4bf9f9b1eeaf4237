package jk

import api.user.ShebaInfo
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ui.payment.PaymentView

/**
 * The screens that edit or list the user's bank cards and IBANs. The add/edit form implements the
 * card callbacks; the list screens the list ones. Presenters report under a second set of names
 * ([onCardChanged], [onCardDeleted], [onDebitCardRemoved]), which hand on to them.
 */
interface DebitCardMvpView : PaymentView {

    /** The card was added or updated. */
    fun onCardSaved(debitCard: DebitCard) {}

    fun onDebitCardDeleted(card: DebitCard) {}

    /** The signed-in user's name, to prefill the holder of their own card. */
    fun setOwnerName(name: String?) {}

    /** The form was cleared. */
    fun onDataReset() {}

    fun showDebitCards(cards: ArrayList<DebitCard>) {}

    fun showSavedCards(cards: ArrayList<DebitCard>) = showDebitCards(cards)

    /** [sheba] was checked with the server and may be saved. */
    fun onShebaLoaded(sheba: ShebaInfo) {}

    fun onCardChanged(debitCard: DebitCard) = onCardSaved(debitCard)

    fun onCardDeleted(card: DebitCard) = onDebitCardDeleted(card)

    fun onDebitCardRemoved(card: DebitCard) = onDebitCardDeleted(card)

    /** The signed-in user's mobile number; a card's holder is a name, so the forms show nothing for it. */
    fun showMobile(mobile: String?) {}
}
