/*
 * Lists refund passengers as check boxes built in code. Each bind rewrites a box's text and
 * enabled state from its PenaltyPassengers and attaches a fresh change listener. That listener
 * reports to onItemClick and, for passengers with an id, to the listener set through
 * setOnItemCheckedListener.
 */
package refund

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.flight.model.PenaltyPassengers
import ir.mimelin.android.R
import kotlin.math.abs

/**
 * The passengers of a ticket to refund, one check box each with the name and the amount paid
 * back ((total - penalty) / 10, in toman). Passengers already refunded cannot be checked.
 * [onItemClick], when given, also hears each tap.
 */
class IncomeView(
    private val items: List<PenaltyPassengers>,
    private val context: Context,
    private val onItemClick: ((PenaltyPassengers) -> Unit)?,
) : RecyclerView.Adapter<IncomeView.Holder>() {

    /**
     * Receives the passenger's id and the box's new checked state.
     */
    interface OnItemCheckedListener {
        fun onItemChecked(id: String, isChecked: Boolean)
    }

    /**
     * Null until setOnItemCheckedListener is called; until then, taps reach only onItemClick.
     */
    private var listener: OnItemCheckedListener? = null

    fun setOnItemCheckedListener(listener: OnItemCheckedListener) {
        this.listener = listener
    }

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        typeface = FontUtils.getTypeface(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        /**
         * 12 dp turned into pixels, e.g. 36 px at density 3.
         */
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val info = item.passengerInfo
        // The penalty's sign is dropped before it is subtracted, and the result is divided by 10
        // to give toman. For example, a total of 1,000,000 and a penalty of -200,000 give 80,000.
        val amount = (item.totalAmount - abs(item.penaltyAmount)) / 10
        // Cleared before the box is refilled, so the listener of the row this box showed before
        // cannot fire during the rebind.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = "${info?.firstName.orEmpty()} ${info?.lastName.orEmpty()}\n" +
            if (info?.isRefunded == true) info.persianState
            else PriceFormatter.format(amount.toLong()) + " " + context.getString(R.string.tooman)
        // Refunded passengers show their state text instead of an amount, and their box cannot be
        // toggled.
        holder.box.isEnabled = info?.isRefunded != true
        holder.box.setOnCheckedChangeListener { _, isChecked ->
            onItemClick?.invoke(item)
            // A passenger without an id still reaches onItemClick but never reaches the listener.
            info?.id?.let { listener?.onItemChecked(it, isChecked) }
        }
    }
}
