/*
 * Lays out a check box and then a weighted title in one horizontal row; the owner sets the title
 * and check state from outside, because the box itself ignores touches.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import analytics.FontUtils

/** A list row with a title and a check box; tapping the row is handled by the list. */
class CheckableListItemView(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 14f
    }

    /**
     * With clicking and focus off, taps fall through to the row, and the box changes only through
     * setChecked.
     */
    private val checkBox = CheckBox(context).apply {
        isClickable = false
        isFocusable = false
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        addView(checkBox)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

}
