/*
 * Drives a RecyclerView of bill rows followed by one footer holding an add button. setData copies
 * the given rows and always appends a FooterItem. getItemViewType reads each row's viewType,
 * onCreateViewHolder builds the footer for type 1 and a bill layout for any other type, and
 * onBindViewHolder binds according to the holder's class. The bill click listener is handed to
 * each layout when its holder is created, so it should be set before the list first shows; the add
 * listener is read only when the footer is tapped.
 */
package app.bills

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import appbar.addButton
import app.bill.BillsBatchPayment
import dimens.LayoutSizes
import ir.mimelin.android.widget.BillsBatchPaymentLayout
import ui.createBillsBatchPaymentLayout

class BatchPaymentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; after setData the footer is always the last entry.
     */
    private val dataList = ArrayList<BatchItem>()
    private var addClickListener: (() -> Unit)? = null
    private var clickListener: ((BillsBatchPayment.BillsBatchPaymentItem) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<BatchItem>) {
        dataList.clear()
        dataList.addAll(data)
        dataList.add(BatchItem.FooterItem())
        notifyDataSetChanged()
    }

    fun setOnAddClick(listener: () -> Unit) {
        addClickListener = listener
    }

    fun setOnItemClick(listener: (BillsBatchPayment.BillsBatchPaymentItem) -> Unit) {
        clickListener = listener
    }

    /**
     * The tapped view is unused, and with no listener set the tap does nothing.
     */
    private fun onFooterClick(view: View) {
        addClickListener?.invoke()
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = dataList[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        when (holder) {
            is BillItemHolder -> {
                // Guards the cast, so a bill holder that lands on a non-bill row is left unbound.
                if (item is BatchItem.BillItem) {
                    holder.bind(item.data)
                }
            }
            is SpacerHolder -> {
                holder.bind()
            }
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // footer with the add button
            1 -> SpacerHolder(
                parent.run {
                    FrameLayout(context).apply {
                        addView(context.addButton(
                            text = 2131951685,
                            textColor = 2131099880,
                            textSize = 12f,
                            icon = 2131231252,
                            iconTint = 2131099880,
                            backgroundColor = 2131099884,
                            cornerRadius = 4,
                            strokeColor = 2131099881
                        ).apply {
                            // Goes through onFooterClick so whichever add listener is current at
                            // tap time runs.
                            setOnClickListener { onFooterClick(it) }
                            layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                -1
                            )
                        })
                    }
                }
            )
            else -> BillItemHolder(parent.run { createBillsBatchPaymentLayout(context, clickListener) })
        }

    inner class SpacerHolder(private val frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        fun bind() {
            // Resets size and margins on every bind; at density 2.0 the margins become 64 px left
            // and right, 32 px on top and none below.
            frame.layoutParams = FrameLayout.LayoutParams(
                LayoutSizes.width(),
                LayoutSizes.height()
            ).apply {
                setMargins(
                    (frame.context.resources.displayMetrics.density * 32).toInt(),
                    (16 * frame.context.resources.displayMetrics.density).toInt(),
                    (32 * frame.context.resources.displayMetrics.density).toInt(),
                    0
                )
            }
        }
    }

    class BillItemHolder(private val layout: BillsBatchPaymentLayout) :
        RecyclerView.ViewHolder(layout) {

        fun bind(item: BillsBatchPayment.BillsBatchPaymentItem) {
            // Full width and content height; at density 3.0 the margins are 48 px on each side, 36
            // px on top and none below.
            layout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    (layout.context.resources.displayMetrics.density * 16).toInt(),
                    (12 * layout.context.resources.displayMetrics.density).toInt(),
                    (16 * layout.context.resources.displayMetrics.density).toInt(),
                    0
                )
            }

            layout.bind(item)
        }
    }
}
