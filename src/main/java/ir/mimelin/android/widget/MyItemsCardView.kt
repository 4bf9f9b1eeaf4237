/*
 * Shows a themed card of one kind of saved item (favourite or recent transactions and saved bills)
 * as a header, a column of rows and optional add and view-all buttons. Every change to the rows
 * goes through the dataList setter, which stores the list, rebuilds all row views and then calls
 * onDataChanged. bind changes one entry through that same setter. Row taps and long presses call
 * whichever item and remove listeners are set when the tap happens, so listeners set after the
 * rows are built still apply. The add and view-all buttons stay hidden until their listener is
 * set.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.PriceFormatter
import app.inquiry.BillCategory
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.Transaction.TransactionType
import mc.IncomeView
import themes.ThemeBuilder

/**
 * A card listing the user's items of one kind ([myItem]): favourites or recent payments
 * ([myItemType]). Rows are tapped to use an item, long-pressed to remove it; the header, the
 * "add" and "view all" buttons report to their listeners. [onDataChanged] runs after each new
 * [dataList].
 */
class MyItemsCardView(
    context: Context,
    private val onDataChanged: () -> Unit,
) : MaterialCardView(ThemeBuilder(context).build()) {

    /** The kinds of "my items" screens. */
    enum class MyItem(
        /** What the page shows while it has no items; -1 for no description. */
        val emptyStateDrawable: Int,
        val emptyStateTitle: Int,
        val emptyStateDes: Int,
        /** The transaction types of its recent payments; its recent payments screen ("view all") lists the first. */
        val transactionTypes: List<String>,
    ) {
        MY_CARDS(R.drawable.ic_empty_credit, R.string.my_cards_empty_title, -1, listOf(TransactionType.TransactionMoneyTransfer.type)),
        MY_BILLS(R.drawable.ic_empty_box, R.string.my_bills_empty_title, R.string.my_bills_empty_description, listOf(TransactionType.TransactionBill.type)),
        MY_CHARGES(R.drawable.ic_empty_box, R.string.my_charges_empty_title, -1, listOf(TransactionType.TransactionCharge.type, TransactionType.TransactionInternet.type)),
    }

    enum class MyItemType { FAVORITE, RECENT }

    /** One row: a favourite transaction, a saved bill or a recent transaction. */
    abstract class CardItem {
        class FavoriteItem(val transaction: Transaction) : CardItem()
        class BillItem(val bill: IncomeView) : CardItem()
        class RecentItem(val transaction: Transaction) : CardItem()
    }

    /**
     * A transaction row: a top-up or internet package shows as the shared transaction card, any
     * other transaction (a transfer, a bill) as its title and amount.
     */
    class RecentItemView(context: Context, listener: (View, Transaction) -> Unit) : FrameLayout(context) {
        private val row = TransactionSuggestionItemImp(context, listener)
        private val summary = textRow(context, "")

        init {
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            addView(summary, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        fun setTransaction(transaction: Transaction) {
            // A top-up or mobile package in the info makes this a card row. Both child views stay
            // in the frame, and only one is visible at a time.
            val card = transaction.info?.topUp != null || transaction.info?.mobilePackage != null
            row.visibility = if (card) View.VISIBLE else View.GONE
            summary.visibility = if (card) View.GONE else View.VISIBLE
            // The early return leaves the summary text untouched for card rows, so it keeps
            // whatever it last held.
            if (card) return row.setTransaction(transaction)
            // This is the amount in toman: priceToman if present, else the rial price divided by
            // 10 with integer division. For example, "12345" rial gives "1234". A rial string that
            // is not a number leaves this null for PriceFormatter.
            val toman = transaction.priceToman ?: transaction.priceRial.toLongOrNull()?.div(10)?.toString()
            summary.text = "${transaction.title.orEmpty()} ${context.getString(R.string.amount_toman, PriceFormatter.format(toman))}"
        }
    }

    var myItem: MyItem = MyItem.MY_CARDS
    var myItemType: MyItemType = MyItemType.FAVORITE
        set(value) {
            field = value
            headerView.setText(if (value == MyItemType.FAVORITE) R.string.my_items_favorites else R.string.title_last_payments)
        }

    private var onItemSelected: ((CardItem) -> Unit)? = null
    private var onRemoveRequested: ((CardItem) -> Unit)? = null

    /** The rows shown, in order. */
    var mDataList: List<CardItem> = emptyList()
        /**
         * The private set makes the dataList setter the only writer, so no change can skip render
         * and onDataChanged.
         */
        private set

    var dataList: List<CardItem>
        get() = mDataList
        set(value) {
            // The order matters: rows are rebuilt before onDataChanged runs, so the callback sees
            // the new views. Assigning an equal list still rebuilds and notifies.
            mDataList = value
            render()
            onDataChanged()
        }

    private val density = resources.displayMetrics.density

    private val headerView = TextView(context).apply {
        typeface = FontUtils.bold(context)
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    }

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private val addButton = MaterialButton(ThemeBuilder(context).build()).apply {
        setText(R.string.my_items_add)
        visibility = View.GONE
    }

    private val viewAllButton = MaterialButton(ThemeBuilder(context).build()).apply {
        setText(R.string.my_items_view_all)
        visibility = View.GONE
    }

    init {
        radius = 12 * density
        val pad = (12 * density).toInt()
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(headerView)
            addView(rows)
            addView(LinearLayout(context).apply {
                gravity = Gravity.END
                addView(addButton)
                addView(viewAllButton)
            })
        })
        // The property initialiser does not run the setter, so this assignment is what gives the
        // header its first text.
        myItemType = MyItemType.FAVORITE
    }

    fun setOnItemSelected(listener: (CardItem) -> Unit) {
        onItemSelected = listener
    }

    fun setOnRemoveRequested(listener: (CardItem) -> Unit) {
        onRemoveRequested = listener
    }

    fun setOnAddClicked(listener: () -> Unit) {
        addButton.visibility = View.VISIBLE
        addButton.setOnClickListener { listener() }
    }

    fun setOnHeaderClicked(listener: () -> Unit) = headerView.setOnClickListener { listener() }

    fun setOnViewAllClicked(listener: () -> Unit) {
        viewAllButton.visibility = View.VISIBLE
        viewAllButton.setOnClickListener { listener() }
    }

    /** Replaces the row of the same transaction or bill with [item], or adds it. */
    fun bind(item: CardItem) {
        // Matching goes through sameItem, so items of different kinds never replace each other.
        // For example, a FavoriteItem and a RecentItem with the same transaction identifier stay
        // two rows.
        val index = mDataList.indexOfFirst { sameItem(it, item) }
        // Either branch builds a new list and assigns it through dataList, so the rows are rebuilt
        // and onDataChanged runs once.
        dataList = if (index >= 0) mDataList.toMutableList().also { it[index] = item } else mDataList + item
    }

    private fun sameItem(a: CardItem, b: CardItem): Boolean = when {
        a is CardItem.FavoriteItem && b is CardItem.FavoriteItem -> a.transaction.identifier == b.transaction.identifier
        a is CardItem.RecentItem && b is CardItem.RecentItem -> a.transaction.identifier == b.transaction.identifier
        // Bill ids compare with ==, so two bills whose billId is null count as the same row.
        a is CardItem.BillItem && b is CardItem.BillItem -> a.bill.billId == b.bill.billId
        else -> false
    }

    /**
     * The inner transaction card's own tap also reports this item, ignoring the view and
     * transaction it receives. render then adds a row-level click for the same item.
     */
    private fun transactionRow(item: CardItem, transaction: Transaction): View =
        RecentItemView(context) { _, _ -> onItemSelected?.invoke(item) }.apply { setTransaction(transaction) }


    private fun render() {
        // Every call discards and recreates all row views, so any per-view state is lost on each
        // change.
        rows.removeAllViews()
        mDataList.forEach { item ->
            val row: View = when (item) {
                is CardItem.FavoriteItem -> transactionRow(item, item.transaction)
                is CardItem.RecentItem -> transactionRow(item, item.transaction)
                is CardItem.BillItem -> textRow(context, "${BillCategory.titleOf(item.bill.billType)} ${item.bill.billId ?: ""}".trim())
                else -> return@forEach
            }
            row.setOnClickListener { onItemSelected?.invoke(item) }
            row.setOnLongClickListener {
                onRemoveRequested?.invoke(item)
                // Returning true consumes the long press, so no click follows it.
                true
            }
            rows.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * textRow lives in the companion because RecentItemView is a nested, not inner, class and
     * cannot call members of a card instance.
     */
    private companion object {
        /** A row of plain text, as a transfer or a saved bill shows. */
        fun textRow(context: Context, text: String) = TextView(context).apply {
            typeface = FontUtils.regular(context)
            this.text = text
            val pad = (8 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
    }
}
