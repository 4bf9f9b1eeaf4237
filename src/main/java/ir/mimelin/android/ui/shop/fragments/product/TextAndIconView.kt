package ir.mimelin.android.ui.shop.fragments.product

import analytics.FontUtils
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/**
 * A small label with an icon before its text. By default it reads "Suggested" with a thumbs-up,
 * the mark of a review whose writer recommends the product.
 */
class TextAndIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        val color = ContextCompat.getColor(context, R.color.green)
        iconView.setImageResource(R.drawable.ic_thumb_up)
        iconView.setColorFilter(color)
        addView(iconView, LayoutParams((14 * density).toInt(), (14 * density).toInt()))
        textView.apply {
            setText(R.string.suggested)
            textSize = 11f
            setTextColor(color)
            typeface = FontUtils.getTypeface(context)
            setPaddingRelative((4 * density).toInt(), 0, 0, 0)
        }
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
