/*
 * Shows a cashback block under a transaction result: a profit row, a second row and a dashed
 * divider stacked vertically, all three hidden when built. Only setTransaction makes anything
 * visible, and it shows the profit row and the divider only for a transaction whose state key
 * matches the successful status and whose profit is non-zero. The profit arrives in rials and is
 * shown divided by ten next to the toman unit string, with the number in bold green and the unit
 * in regular gray.
 */
package ir.mimelin.android.ui.transactions.transactionResult

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import colors.colorResolver
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import analytics.PriceFormatter
import utils.boldTypeface
import utils.color
import utils.regularTypeface
import utils.setGone
import utils.setVisible
import viewdsl.baseViewFactory
import viewdsl.styleId

class CacheBack(context: Context) : LinearLayout(context) {

    private var transaction: Transaction? = null
    private val profitRow = DataRow(context).also {
        it.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_in_app_purchase, 0, 0, 0)
        it.tvTitle.typeface = context.regularTypeface
        it.tvTitle.textSize = 10f
        it.tvTitle.setTextColor(it.tvTitle.context.colorResolver(R.color.color_gray_9C9B9E))
        // Inside also, the row is it and this is the enclosing CacheBack, so this line sets the
        // column's gravity, not the row's.
        this.gravity = Gravity.CENTER_VERTICAL
        // This row stays hidden until setTransaction finds a non-zero profit on a successful
        // transaction. Nothing in this class hides it again, so a later call with no profit leaves
        // the earlier value showing.
        it.setGone()
    }

    private val detailRow = DataRow(context)
        .also {
            it.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.bonus, 0, 0, 0)
            it.tvTitle.typeface = context.regularTypeface
            it.tvTitle.textSize = 10f
            it.tvTitle.setTextColor(it.tvTitle.context.colorResolver(R.color.color_gray_9C9B9E))
            it.setGone()
        }

    /**
     * This is a stroke-only rectangle with dashes 4dp long and gaps 5dp long, scaled by density;
     * at density 2.0 that gives 8px dashes and 10px gaps. Drawn in the 1dp-high divider view, the
     * outline reads as a dashed horizontal line.
     */
    private val dashedBorder = ShapeDrawable(RectShape()).apply {
        paint.color = Color.parseColor("#D9D9D9")
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(
            floatArrayOf(
                4 * context.resources.displayMetrics.density,
                5 * context.resources.displayMetrics.density
            ), 0f
        )
    }


    private val divider = context.baseViewFactory()
        .create(View::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
            this.background = dashedBorder
            setGone()
        }

    init {

        orientation = VERTICAL
        addView(
            profitRow,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (20 * context.resources.displayMetrics.density).toInt()
            })

        addView(
            detailRow,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (22 * context.resources.displayMetrics.density).toInt()
            })


        // The divider is 1dp tall with 24dp side and top margins. The height is truncated to an
        // Int, so at density 1.5 it is 1px.
        addView(
            divider,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (1 * context.resources.displayMetrics.density).toInt()
            ).apply {
                rightMargin = (24 * context.resources.displayMetrics.density).toInt()
                leftMargin = (24 * context.resources.displayMetrics.density).toInt()
                topMargin = (24 * context.resources.displayMetrics.density).toInt()
            })

    }

    fun setTransaction(transaction: Transaction) {
        this.transaction = transaction
        if (transaction.state?.key == Transaction.StatusType.SuccessfulStatus.type) {

            // A null state or profit skips the whole block, and takeIf drops a zero profit, so in
            // those cases the row and divider stay as they were.
            transaction.profitRial?.toInt()?.takeIf { it != 0 }?.let {
                val appContext = Base.appContext
                // The profit is divided as a Long, so any fraction is dropped; for example, 25005
                // rials is shown as 2500. Colors and typefaces come from the application context,
                // while the row title above uses the view's context.
                val profit = PriceFormatter.formatStyled(
                    PriceFormatter.formatRial(it.toLong().div(10)),
                    "  " + appContext.getString(R.string.common_irt),
                    appContext.color(R.color.color_green_2FCF73),
                    appContext.color(R.color.color_gray_9C9B9E),
                    appContext.boldTypeface,
                    appContext.regularTypeface,
                    14f,
                    10f
                )
                // The row and the divider are shown together, so the divider appears only when a
                // profit line is shown.
                profitRow.setVisible()
                divider.setVisible()
                profitRow.setData(
                    context.getString(R.string.profit_purchase),
                    profit.toString()
                )
            }
        }

    }

}
