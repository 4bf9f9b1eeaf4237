/*
 * Shows Transaction items in a RecyclerView, where each item's position field picks its row type:
 * 1 builds a ticket row, and any other value builds a fixed-height loading row. A trailing item
 * with position 2 is the loading placeholder. addLoadingItem appends it, and removeLoadingItem
 * drops it before addItems appends the next page. Binding a non-ticket row near the end of the
 * list asks the OnLoadMoreListener for more data.
 */
package app.transaction.list

import analytics.Logger
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.transactions.view.TransactionsAdapter
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.useful.TicketView
import layout.getWidth
import loading.createLoadingUi

class TransactionAdapter(
    private val items: ArrayList<Transaction>,
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Drops any loading placeholder first so the new page follows the last real transaction, then
     * redraws the whole list.
     */
    fun addItems(data: ArrayList<Transaction>) {
        val lastPos: Int = items.size
        removeLoadingItem()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns null when position is at or past the end, e.g. position 3 in a three-item list.
     */
    fun getItem(position: Int): Transaction? {
        return if (items.size > position) {
            items[position]
        } else {
            null
        }
    }

    /**
     * Returns the backing list itself, so edits made through it bypass this adapter's notify
     * calls.
     */
    fun getItems(): ArrayList<Transaction> {
        return items
    }

    // A trailing item with position 2 is the loading placeholder row
    fun removeLoadingItem() {
        Logger.log("transactions: removeLoading(${items.size})")
        if (items.size > 0 && items[items.size - 1].position == 2) {
            items.removeAt(items.size - 1)
            Logger.log("transactions: removeLoading2(${items.size})")
            // After removal the old last index equals the new size: with five items, index 4 is
            // removed and notifyItemRemoved(4) is sent.
            notifyItemRemoved(items.size)
        }
    }

    fun addLoadingItem() {
        // Appends a placeholder only when the last item is not one already, so repeated calls add
        // at most one.
        if (items[items.size - 1].position != 2) {
            val m = Transaction()
            m.position = 2
            items.add(m)
            notifyItemInserted(items.size - 1)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The item's position field is the view type, so anything other than 1 is created and bound as
     * a loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            (holder as TicketViewHolder).getItemView().setTicket(items[position])
        } else if (itemCount - position < 3) {
            listener?.onLoadMore()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            return TicketViewHolder(TicketView(context))
        } else {
            val loadingBinding = parent.context.createLoadingUi(text = null, elevation = 4f)
            loadingBinding.root.layoutParams = FrameLayout.LayoutParams(
                getWidth(), (80 * loadingBinding.root.context.resources.displayMetrics.density).toInt()
            )

            TransactionsAdapter.LoadingViewHolder(loadingBinding.root)
        }
    }

    /**
     * Keeps a typed TicketView reference so binding needs no cast of itemView.
     */
    class TicketViewHolder(itemView: TicketView) : RecyclerView.ViewHolder(itemView) {
        private val ticketView: TicketView = itemView
        fun getItemView(): TicketView {
            return ticketView
        }
    }

    companion object

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    /**
     * Stays null until setListener is called, and until then load-more requests are skipped.
     */
    private var listener: OnLoadMoreListener? = null
    fun setListener(mListener: OnLoadMoreListener) {
        listener = mListener
    }

    /** The same as [setListener]. */
    fun setOnLoadMoreListener(mListener: OnLoadMoreListener) = setListener(mListener)
}
