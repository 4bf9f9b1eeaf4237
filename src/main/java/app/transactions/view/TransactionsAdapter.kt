/*
 * Feeds a RecyclerView from a mutable list of Transaction objects whose quantity field doubles as
 * the view type: 1 renders a TransactionRowView row, and any other value renders an 80dp loading
 * row. A placeholder with quantity 2 is appended by addLoading and stripped by removeLoading.
 * Binding a non-row item near the end of the list asks the OnLoadMoreListener for the next page.
 */
package app.transactions.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ir.mimelin.android.data.model.api.transaction.Transaction
import loading.createLoadingUi
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import splitties.dimensions.dip
import app.ui.sheet.TransactionRowView
import utils.debug

class TransactionsAdapter(
    val transactions: ArrayList<Transaction>,
    private val context: Context
) : RecyclerView.Adapter<ViewHolder>() {

    companion object {}

    /**
     * Set by setOnLoadMoreListener; while it is null, reaching the loading row requests nothing.
     */
    private var loadMoreListener: OnLoadMoreListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun addTransactions(data: ArrayList<Transaction>) {
        // The placeholder is only removed once more than 10 items are held, so with a smaller list
        // any trailing loading row stays and the new items land after it.
        if (transactions.size > 10) {
            removeLoading()
        }
        transactions.addAll(data)
        notifyDataSetChanged()
    }

    fun clearTransactions(){
        transactions.clear()
        notifyDataSetChanged()
    }

    fun getTransaction(position: Int): Transaction? {
        return if (transactions.size > position) {
            transactions[position]
        } else {
            null
        }
    }

    fun removeLoading() {
        debug("transactions: removeLoading(${transactions.size})")
        // Only a trailing quantity-2 item is removed. Example: with 11 items and a placeholder at
        // index 10, size becomes 10 and notifyItemRemoved(10) reports the old index.
        if (transactions.size > 0 && transactions[transactions.size - 1].quantity == 2) {
            transactions.removeAt(transactions.size - 1)
            debug("transactions: removeLoading2(${transactions.size})")
            notifyItemRemoved(transactions.size)
        }
    }

    fun addLoading() {
        // Skips adding when a placeholder already ends the list, so repeated calls keep at most
        // one at the end.
        if (transactions[transactions.size - 1].quantity != 2) {
            val transaction = Transaction()
            transaction.quantity = 2 // 2 means loading
            transactions.add(transaction)
            notifyItemInserted(transactions.size - 1)
        }
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    fun setOnLoadMoreListener(mListener: OnLoadMoreListener) {
        loadMoreListener = mListener
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the raw quantity value, which both onCreateViewHolder and
        // onBindViewHolder switch on.
        return transactions[position].quantity
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val viewHolder = holder as TransactionViewHolder
                viewHolder.bind(position)
            }

            else -> if (itemCount - position < 3) {
                loadMoreListener?.onLoadMore()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            1 -> {
                val binding = TransactionRowView(parent.context)
                return TransactionViewHolder(binding)
            }

            else -> {
                val contentView = parent.context.createLoadingUi(false, cornerRadius = 4f).root
                contentView.layoutParams = FrameLayout.LayoutParams(
                    matchParent, contentView.dip(80)
                )
                return LoadingViewHolder(contentView)
            }
        }
    }

    inner class TransactionViewHolder(item: TransactionRowView) : ViewHolder(item.root) {
        private val binding: TransactionRowView = item

        fun bind(pos: Int) {
            binding.root.layoutParams = ViewGroup.LayoutParams(
                matchParent, wrapContent
            )
            // The second argument tells the row whether it is the final item.
            binding.bind(transactions[pos], pos == transactions.size - 1)
        }
    }

    class LoadingViewHolder(itemView: View) : ViewHolder(itemView)
}
