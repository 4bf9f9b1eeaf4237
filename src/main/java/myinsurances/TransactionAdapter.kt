/*
 * Lists the user's insurance purchases in a RecyclerView, one card view per transaction, and
 * passes a tapped card's transaction to onClick. swapAll replaces the whole list and redraws every
 * row.
 */
package myinsurances

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceView

/** The user's insurance purchases, one card each; [onClick] gets the card's transaction. */
class TransactionAdapter(
    private val onClick: (Transaction) -> Unit,
) : RecyclerView.Adapter<TransactionAdapter.Holder>() {

    /**
     * The adapter's own copy of the shown list, so later changes to a list passed to swapAll do
     * not reach it.
     */
    private val transactions = ArrayList<Transaction>()

    /** Shows [items] in place of whatever was listed. */
    @SuppressLint("NotifyDataSetChanged")
    fun swapAll(items: List<Transaction>) {
        transactions.clear()
        transactions.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = transactions.size

    /**
     * Each card gets onClick when it is created, so binding only sets its data and reused rows
     * keep the same handler.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(MyInsuranceView(parent.context, onClick).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.view.setData(transactions[position])

    class Holder(val view: MyInsuranceView) : RecyclerView.ViewHolder(view)
}
