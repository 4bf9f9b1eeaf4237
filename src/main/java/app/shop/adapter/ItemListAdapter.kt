/*
 * Shows a list of ItemData as cards in a RecyclerView. Each row view comes from
 * inflateSheetCallbacks, is filled by bindData, and passes selections to the constructor's String
 * callback. The whole list is swapped through replaceItems, which redraws every row.
 */
package app.shop.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.shop.ui.SheetCallbacks
import app.shop.ui.inflateSheetCallbacks
import dimens.toPx
import shop.dto.ItemData

class ItemListAdapter(
    private val itemClickListener: (String) -> Unit,
) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    /**
     * Holds the items on screen. replaceItems clears and refills this same list in place, so the
     * reference never changes.
     */
    private var mItems = arrayListOf<ItemData>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(items: List<ItemData>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = parent.context.inflateSheetCallbacks()

        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mItems[position]

        holder.bind(item)
    }

    override fun getItemCount(): Int = mItems.size

    inner class ItemViewHolder(val item: SheetCallbacks) :
        RecyclerView.ViewHolder(item.root) {

        fun bind(model: ItemData) {
            item.bindData(model)
            val rootView = item.root
            // The layout params are rebuilt on every bind. They give full width, content height,
            // and a 16 margin converted by toPx on the left, top and right, with no bottom margin.
            val layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    setMargins(
                        rootView.context.toPx(16),
                        rootView.context.toPx(16),
                        rootView.context.toPx(16),
                        0,
                    )
                }
            rootView.layoutParams = layoutParams

            item.setOnSelectedListener(getItemClickListener())
        }

    }

    fun getItemClickListener() = itemClickListener
}
