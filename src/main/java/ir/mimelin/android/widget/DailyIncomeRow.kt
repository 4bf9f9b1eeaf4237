/*
 * Lays out one horizontal row, with the date taking the spare width and the green amount wrapped
 * at its end. setValue fills both texts and can be called again to rebind the same row.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import model.IncomeDetails.DailyProfit

/** One day of the daily income list: the date and that day's profit in toman. */
class DailyIncomeRow(context: Context) : LinearLayout(context) {

    private val dateView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 13f
        setTextColor(Color.BLACK)
    }

    private val amountView = TextView(context).apply {
        typeface = FontUtils.bold(context)
        textSize = 14f
        gravity = Gravity.END
        setTextColor(context.getColor(R.color.green))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // RTL direction puts the date at the right and the amount at the left, whatever the device
        // locale.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(dateView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        addView(amountView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Shows [profit]; amounts arrive in rial and show in toman. */
    fun setValue(profit: DailyProfit) {
        dateView.text = profit.date.orEmpty()
        // A null date shows as empty. The amount is divided by 10 before formatting, e.g. 125000
        // becomes 12500, and is then placed into the toman_amount string.
        amountView.text = context.getString(R.string.toman_amount, PriceFormatter.formatPrice(profit.amount / 10))
    }
}
