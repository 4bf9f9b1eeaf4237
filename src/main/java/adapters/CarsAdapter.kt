package adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.wallet.item.ListItem
import ir.mimelin.android.widget.InformationImp

/**
 * The saved bills list. A tap (or the row's details button) calls [onPaymentClick] and a long
 * press calls [onItemLongClick], both with the row's item.
 */
class CarsAdapter(
    private val onPaymentClick: (ListItem) -> Unit,
    private val onItemLongClick: (ListItem) -> Unit,
) : RecyclerView.Adapter<CarsAdapter.Holder>() {

    private val items = ArrayList<CarListItem>()

    /** Replaces the rows with [list]; the list itself is copied. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<CarListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(InformationImp(parent.context, onPaymentClick, onPaymentClick, null))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is CarListItem.BillItem -> holder.bind(item.listItem)
        }
    }

    inner class Holder(private val view: InformationImp) : RecyclerView.ViewHolder(view) {
        init {
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        fun bind(item: ListItem) {
            view.bind(item)
            view.setOnLongClickListener {
                onItemLongClick(item)
                true
            }
        }
    }
}
