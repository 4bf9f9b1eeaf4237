/*
 * Keeps cards in one SQLite table and maps them to and from DebitCard. After each add, update or
 * delete, it asks both home-screen card widgets to refresh. Reads filter by ownership and fill in
 * the logo and bank name from the card number.
 */
package gc

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.widgets.StackWidgetDestCardProvider
import ir.mimelin.android.ui.widgets.StackWidgetOriginCardProvider
import javax.inject.Inject
import javax.inject.Singleton

/** [DbHelper] on a small SQLite database with one table of cards; a card's logo and bank name come from its bank. */
@Singleton
class AppDbHelper @Inject constructor(@ApplicationContext private val context: Context) : DbHelper {

    /**
     * Schema version 1. SQLiteOpenHelper opens or creates the file on the first writableDatabase
     * or readableDatabase access.
     */
    private val helper = object : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // Runs only when the database file is new. owns_the_card holds 1 or 0.
            db.execSQL(
                "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, card_number TEXT NOT NULL, " +
                    "owner_name TEXT NOT NULL, bank_name TEXT NOT NULL, exp_month TEXT, exp_year TEXT, " +
                    "iban TEXT, owns_the_card INTEGER NOT NULL)"
            )
        }

        // No upgrade steps, so a later version number leaves the existing table as it is.
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    override fun addDebitCard(card: DebitCard): Long {
        // insertOrThrow throws on failure instead of returning -1. The new row id is written back
        // into the card, so later updates and deletes find its row.
        card.id = helper.writableDatabase.insertOrThrow(TABLE, null, values(card))
        updateWidgets()
        return card.id
    }

    override fun updateDebitCard(card: DebitCard) {
        // Matches on card.id; if the id is not in the table, no row changes, but the widgets still
        // refresh.
        helper.writableDatabase.update(TABLE, values(card), "id = ?", arrayOf(card.id.toString()))
        updateWidgets()
    }

    override fun deleteDebitCard(id: Long) {
        // An unknown id deletes nothing.
        helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(id.toString()))
        updateWidgets()
    }

    override fun getDebitCards(ownsTheCard: Boolean): ArrayList<DebitCard> {
        val cards = ArrayList<DebitCard>()
        // Selects rows with owns_the_card 1 or 0 and orders them by id, so the oldest come first.
        // use closes the cursor even if building a card throws.
        helper.readableDatabase.query(
            TABLE, null, "owns_the_card = ?", arrayOf(if (ownsTheCard) "1" else "0"), null, null, "id"
        ).use { cursor -> while (cursor.moveToNext()) cards.add(card(cursor)) }
        return cards
    }

    /** The home-screen card widgets show the kept cards: they reload after each change. */
    private fun updateWidgets() {
        StackWidgetOriginCardProvider.requestUpdate(context)
        StackWidgetDestCardProvider.requestUpdate(context)
    }

    /**
     * id is left out: on insert SQLite assigns it, and an update never changes it.
     */
    private fun values(card: DebitCard) = ContentValues().apply {
        put("card_number", card.cardNumber)
        put("owner_name", card.ownerName)
        put("bank_name", card.bankName)
        put("exp_month", card.expMonth)
        put("exp_year", card.expYear)
        put("iban", card.iban)
        put("owns_the_card", if (card.ownsTheCard) 1 else 0)
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing from the table.
     */
    private fun card(c: Cursor) = DebitCard(
        id = c.getLong(c.getColumnIndexOrThrow("id")),
        cardNumber = c.getString(c.getColumnIndexOrThrow("card_number")),
        ownerName = c.getString(c.getColumnIndexOrThrow("owner_name")),
        bankName = c.getString(c.getColumnIndexOrThrow("bank_name")),
        expMonth = c.getString(c.getColumnIndexOrThrow("exp_month")),
        expYear = c.getString(c.getColumnIndexOrThrow("exp_year")),
        iban = c.getString(c.getColumnIndexOrThrow("iban")),
        ownsTheCard = c.getInt(c.getColumnIndexOrThrow("owns_the_card")) == 1,
    ).apply {
        // The logo and Persian bank name are not stored. They are derived again on every read, and
        // persianName is null when no bank matches the number.
        logo = DebitCard.getLogoRes(cardNumber)
        persianName = DebitCard.findByCardNumber(cardNumber)?.persianName
    }

    companion object {
        const val DB_NAME = "mimelin.db"
        private const val TABLE = "debit_cards"
    }
}
