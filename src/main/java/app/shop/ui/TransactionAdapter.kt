package app.shop.ui

import analytics.FontUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * Rows of the recent-transactions card: the transaction's title, its amount in tomans and a
 * "repeat" button (id iv_item_payment_more). A tap on the row or the button hands that view and
 * its transaction to [clickListener].
 */
class TransactionAdapter(
    private val clickListener: (view: View, transaction: Transaction) -> Unit,
) : ListAdapter<Transaction, TransactionAdapter.RowHolder>(Diff) {

    class RowHolder(val row: LinearLayout, val title: TextView, val amount: TextView, val repeat: TextView) : RecyclerView.ViewHolder(row)

    private object Diff : DiffUtil.ItemCallback<Transaction>() {
        override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction) = oldItem === newItem
        override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val ctx = parent.context
        val padding = (12 * ctx.resources.displayMetrics.density).toInt()
        val title = TextView(ctx).apply { typeface = FontUtils.getTypeface(ctx) }
        val amount = TextView(ctx).apply { typeface = FontUtils.bold(ctx) }
        val repeat = TextView(ctx).apply {
            id = R.id.iv_item_payment_more
            setText(R.string.do_repeat)
            setPadding(padding, 0, 0, 0)
        }
        val row = LinearLayout(ctx).apply {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(-1, -2)
            addView(title, LinearLayout.LayoutParams(0, -2, 1f))
            addView(amount)
            addView(repeat)
        }
        return RowHolder(row, title, amount, repeat)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val transaction = getItem(position)
        holder.title.text = transaction.getFullTitle()
        holder.amount.text = transaction.priceToman?.let {
            "$it ${holder.row.context.getString(R.string.toman)}"
        }.orEmpty()
        holder.row.setOnClickListener { clickListener(it, transaction) }
        // Placeholder rows (still loading) offer no repeat.
        holder.repeat.visibility = if (transaction.loading) View.GONE else View.VISIBLE
        holder.repeat.setOnClickListener { clickListener(it, transaction) }
    }
}
