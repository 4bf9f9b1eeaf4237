/*
 * Turns a list of title/value models into a vertical detail block. The row whose title matches the
 * localized order_id string fills a centered heading text instead of becoming a row. Every other
 * row with a non-empty value becomes a styled DataRow appended below the heading. Copyable rows
 * report their value through copyListener. bindRows only appends, so calling it twice duplicates
 * the rows.
 */
package ir.mimelin.android.ui.transactions.transactionResult

import analytics.mediumTypeface
import analytics.regularTypeface
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.textColor

/**
 * copyListener receives the tapped row's value, or an empty string when that value is null.
 */
class TransactionData(
    context: Context,
    val copyListener: (text: String) -> Unit
) : LinearLayout(context) {
    /**
     * Holds the order id value and is the only child added at construction.
     */
    private val valueView: TextView

    init {
        valueView = textView {
            textSize = 14F
            typeface = context.regularTypeface
            textColor = color(R.color.app_secondary_text_color)
        }
        orientation = VERTICAL
        layoutDirection = LAYOUT_DIRECTION_RTL
        addView(valueView, lParams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER_HORIZONTAL
            bottomMargin = dip(4)
        })
    }

    fun bindRows(data: List<BottomSheetRowDataModel>) {
        // Items with a null title are skipped entirely and add nothing.
        data.forEach { dataItem ->
            dataItem.title?.let { title ->
                if (title == context.getString(R.string.order_id)) {
                    valueView.text = dataItem.value
                    return@forEach
                }

                val dataRow = DataRow(context).apply {
                    tvTitle.apply {
                        typeface = context.regularTypeface
                        textSize = 10f
                        textColor = color(R.color.app_hint_text_color)
                    }
                    tvTitleValue.apply {
                        typeface = context.mediumTypeface
                        textSize = 12f
                        textColor = color(R.color.app_secondary_text_color)

                        // Only copyable rows get the copy icon and a click handler. Other value
                        // texts do nothing when tapped.
                        if (dataItem.isCopyable) {
                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_copy, 0, 0, 0)
                            setOnClickListener {
                                copyListener.invoke(dataItem.value ?: "")
                            }
                        }
                    }
                }

                // A row with a null or empty value is built but never added. For example, a value
                // of "" yields no row and no 12dp gap.
                dataItem.value?.let { value ->
                    if (value.isNotEmpty()) {
                        dataRow.setData(title, value)
                        addView(dataRow, lParams(width = matchParent, height = wrapContent) {
                            topMargin = dip(12)
                        })
                    }
                }
            }
        }
    }
}
