/*
 * Shows card items in a RecyclerView and gives each row a new ListItemView. It edits the caller's
 * ArrayList in place, so the caller sees every change, and each public mutator ends with a full
 * notifyDataSetChanged. A tap on a row's left icon reports that row's position to the listener.
 */
package app.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cards.CardListItem
import ir.mimelin.android.widget.ListItemView

class ItemAdapter(val items: ArrayList<CardListItem>, val context: Context) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
    //region Properties

    var listener: OnItemClickListener? = null

    /**
     * Renamed on the JVM because the var listener already generates a setListener with the same
     * signature.
     */
    @JvmName("setItemClickListener")
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    //endregion

    //region Superclass Implementation

    class ItemViewHolder(val view: ListItemView) : RecyclerView.ViewHolder(view) {
        init {
            view.isClickable = true
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.view.bind(items[position])
        // A fresh callback on each bind holds that bind's position, and taps do nothing while
        // listener is null.
        holder.view.setMLeftIconClickListener(object : ListItemView.OnLeftIconClickListener {
            override fun onClick() {
                listener?.onItemClick(position)
            }
        })
    }

    /**
     * viewType is ignored, so every row gets the same view class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(ListItemView(context))

    //endregion

    //region Public Methods

    fun addItem(item: CardListItem) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun addItems(data: ArrayList<CardListItem>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    /** Shows [data] in place of the current items. */
    fun setList(data: ArrayList<CardListItem>) {
        // Clearing first and then calling addItems leaves exactly the new items, with one refresh.
        items.clear()
        addItems(data)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    fun replaceItem(item: CardListItem, index: Int) {
        items[index] = item
        notifyItemChanged(index, item)
        notifyDataSetChanged()
    }

    //endregion

    //region Nested Types

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    //endregion
}
