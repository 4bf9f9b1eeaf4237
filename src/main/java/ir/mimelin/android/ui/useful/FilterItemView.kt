/*
 * A clickable horizontal chip with an icon, a title and a subtitle, padded in dp. The three views
 * are added once in the constructor, so they always sit in that order. setValues fills and colours
 * them, and it can be called again to restyle the same chip.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.dp

/**
 * A compact action chip: a tinted icon with a title and an optional subtitle, e.g. the "filter"
 * action of the flight results.
 */
class FilterItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val subtitle = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(8.dp, 4.dp, 8.dp, 4.dp)
        isClickable = true
        isFocusable = true
        val outValue = TypedValue()
        // The theme's selectableItemBackground is resolved to a resource id so the chip gets the
        // platform's press feedback. Passing true follows references until a resource id is
        // reached.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
        addView(icon, LayoutParams(20.dp, 20.dp))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = 4.dp })
        addView(subtitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = 4.dp })
    }

    /** Sets the title, the subtitle (hidden when empty), the icon and the colour of both. */
    fun setValues(@StringRes titleRes: Int, subtitleText: String, @DrawableRes iconRes: Int, @ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        title.setText(titleRes)
        title.setTextColor(color)
        subtitle.text = subtitleText
        subtitle.setTextColor(color)
        // An empty subtitle is GONE, so its 4dp start margin leaves no gap after the title. A
        // later non-empty text makes it visible again.
        subtitle.visibility = if (subtitleText.isEmpty()) GONE else VISIBLE
        icon.setImageResource(iconRes)
        // The icon is tinted with the same colour as both texts, so one colour resource styles the
        // whole chip.
        icon.setColorFilter(color)
    }
}
