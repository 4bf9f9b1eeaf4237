/*
 * Builds one invitee row: three text lines (name, refer id, date) stacked over a one-pixel
 * divider, always laid out right-to-left. setData fills the lines and hides the id or date line
 * whose text is empty, so a row can show either, both or neither. A later setDateOrIdVisiblity
 * call overrides both lines at once and discards what setData chose.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/** One invitee: name, the refer id they joined with (or a date), and a divider below. */
class MyInviteesPersonRow(context: Context) : LinearLayout(context) {

    private val nameView = TextView(context).apply {
        typeface = FontUtils.medium(context)
        textSize = 14f
        setTextColor(Color.BLACK)
    }
    private val idView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 12f
    }
    private val dateView = TextView(context).apply {
        typeface = FontUtils.light(context)
        textSize = 11f
    }
    private val divider = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorDivider))
    }

    init {
        orientation = VERTICAL
        // Forcing RTL keeps the text starting at the right edge even under a left-to-right locale.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        val padding = (16 * resources.displayMetrics.density).toInt()
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(nameView)
            addView(idView)
            addView(dateView)
        }
        addView(texts, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The height of 1 is a raw pixel, not scaled by density.
        addView(divider, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
    }

    fun setData(name: String, invitedBy: String = "", showDivider: Boolean = true, date: String = "") {
        nameView.text = name
        idView.text = invitedBy
        idView.visibility = if (invitedBy.isEmpty()) View.GONE else View.VISIBLE
        dateView.text = date
        dateView.visibility = if (date.isEmpty()) View.GONE else View.VISIBLE
        // INVISIBLE keeps the divider's pixel of height, so rows with and without a divider stay
        // the same height.
        divider.visibility = if (showDivider) View.VISIBLE else View.INVISIBLE
    }

    /** Hides (GONE) or shows the refer id and date lines. */
    fun setDateOrIdVisiblity(visibility: Int) {
        // Both lines get the same value whatever their text, so VISIBLE can show an empty line.
        idView.visibility = visibility
        dateView.visibility = visibility
    }
}
