/*
 * Builds one row in code: a fixed-size icon, a column holding the title and ids that takes the
 * leftover width, then the amount at the end. bind fills every view from one item and sets the
 * click each time, so the same row can be rebound to another bill.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.FontUtils
import analytics.PriceFormatter
import app.bill.BillsBatchPayment
import app.inquiry.BillCategory
import ir.mimelin.android.R

/**
 * A bill in the batch (cart) payment list: its kind's icon and name, its bill and payment ids
 * and its amount in toman. Tapping the row reports the bill to [listener].
 */
class BillsBatchPaymentLayout(
    context: Context,
    private val listener: (BillsBatchPayment.BillsBatchPaymentItem) -> Unit,
) : LinearLayout(context) {

    private val iconView = ImageView(context)

    private val titleView = TextView(context).apply {
        typeface = FontUtils.medium(context)
        textSize = 14f
    }

    private val idsView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 12f
    }

    private val amountView = TextView(context).apply {
        typeface = FontUtils.bold(context)
        textSize = 14f
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val pad = (12 * density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundResource(R.drawable.bg_outline_gray_rounded)
        // The icon is 36dp square, and its end margin reuses the 12dp padding as the gap before
        // the text column.
        val icon = (36 * density).toInt()
        addView(iconView, LayoutParams(icon, icon).apply { marginEnd = pad })
        // Zero width with weight 1 makes this column fill whatever the icon and amount leave, so a
        // long title does not push the amount out of the row.
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(idsView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(amountView)
    }

    fun bind(item: BillsBatchPayment.BillsBatchPaymentItem) {
        val icon = BillCategory.iconOf(item.billType)
        // An icon id of 0 from iconOf leaves the image view untouched.
        if (icon != 0) iconView.setImageResource(icon)
        titleView.text = BillCategory.titleOf(item.billType)
        // Null ids are dropped: with both ids the text reads "billId / paymentId", with one it is
        // just that id, and with none it is empty.
        idsView.text = listOfNotNull(item.billId, item.paymentId).joinToString(" / ")
        // The amount is divided by 10 for the toman figure, for example 125000 shows as 12500
        // formatted; a null amount shows 0.
        amountView.text = "${PriceFormatter.format((item.amount ?: 0L) / 10)} ${context.getString(R.string.toman)}"
        setOnClickListener { listener(item) }
    }
}
