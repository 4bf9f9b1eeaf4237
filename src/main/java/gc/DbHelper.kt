package gc

import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/** The cards kept on the device. */
interface DbHelper {

    /** Stores [card] and returns its new id. */
    fun addDebitCard(card: DebitCard): Long

    fun updateDebitCard(card: DebitCard)

    fun deleteDebitCard(id: Long)

    fun removeDebitCard(card: DebitCard) = deleteDebitCard(card.id)

    /** The user's own cards ([ownsTheCard] true) or the destination cards, oldest first. */
    fun getDebitCards(ownsTheCard: Boolean): ArrayList<DebitCard>

    /** Every card kept on the device: the user's own cards, then the destination cards. */
    val savedCards: ArrayList<DebitCard>
        get() = ArrayList(getDebitCards(true) + getDebitCards(false))
}
