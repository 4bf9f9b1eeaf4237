/*
 * Builds the pieces of a learning card in code: a purple rounded badge, a tappable action row with
 * an optional arrow and divider, and a two-column statistics row. Sizes in dp go through px, which
 * scales by screen density and truncates. Both rows are laid out right-to-left, so the weighted
 * title sits at the right and the arrow or value at the left end.
 */
package ui.learn

import analytics.FontUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import learndata.LearnData.LearnAction
import learndata.LearnData.LearnStatistic
import splitties.views.dsl.core.Ui

/** The small parts of a learning card: the "new" badge, an action row and a statistics row. */
object FontProvider {

    /**
     * Truncates to whole pixels, e.g. at density 2.625, 16 dp is 42 px and 1 dp is 2 px.
     */
    private fun Context.px(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /** A rounded "new" label. */
    fun newBadge(context: Context): View = TextView(context).apply {
        text = context.getString(R.string.learn_new_badge)
        typeface = FontUtils.bold(context)
        textSize = 12f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            // A 16 dp radius rounds the ends of the small label.
            cornerRadius = context.px(16).toFloat()
            setColor(Color.parseColor("#9F5DC7"))
        }
    }

    /**
     * An action row: its title and an arrow; a tap hands the action's url to [onClick].
     * [showArrow] shows the arrow; [hasBottomDivider] draws a line under the row.
     */
    fun learnAction(
        context: Context,
        action: LearnAction,
        showArrow: Boolean,
        hasBottomDivider: Boolean,
        onClick: (String) -> Unit,
    ): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(TextView(context).apply {
                text = action.title.orEmpty()
                typeface = FontUtils.regular(context)
                textSize = 13f
                setTextColor(Color.BLACK)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            // The arrow keeps its natural size; in the right-to-left row it ends up at the left
            // end.
            if (showArrow) addView(TextView(context).apply { text = "‹"; textSize = 18f })
        }
        addView(row)
        if (hasBottomDivider) {
            // The divider is a full-width line one pixel high, 16 dp below the row inside the
            // vertical container.
            addView(View(context).apply { setBackgroundColor(Color.LTGRAY) },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1).apply { topMargin = context.px(16) })
        }
        // Only an action with a url becomes clickable; with a null url no listener is set and taps
        // do nothing.
        action.url?.let { url -> setOnClickListener { onClick(url) } }
    }

    /** A statistics row: the title at the start and the value at the end. */
    fun statistic(context: Context, statistic: LearnStatistic): Ui = object : Ui {
        override val ctx: Context = context
        override val root: View = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(TextView(context).apply {
                text = statistic.title.orEmpty()
                typeface = FontUtils.regular(context)
                textSize = 13f
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context).apply {
                text = statistic.value.orEmpty()
                typeface = FontUtils.bold(context)
                textSize = 14f
                setTextColor(Color.parseColor("#9F5DC7"))
            })
        }
    }
}
