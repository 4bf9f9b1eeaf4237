package ir.mimelin.android.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import analytics.FontUtils
import ir.mimelin.android.R

/**
 * A price row of the passenger price sheet: icon, title over subtitle, and the price at the end.
 */
class PassengerPriceView(context: Context) : LinearLayout(context) {

    private val density = resources.displayMetrics.density
    private val icon = ImageView(context)
    private val title = text(12f, FontUtils.bold(context))
    private val subtitle = text(10f, FontUtils.regular(context))
    private val price = text(12f, FontUtils.bold(context))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutDirection = LAYOUT_DIRECTION_RTL
        val padding = (16 * density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(icon, LayoutParams((24 * density).toInt(), (24 * density).toInt()))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(subtitle)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding / 2 })
        addView(price)
    }

    private fun text(size: Float, face: android.graphics.Typeface?) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        typeface = face
        setTextColor(ContextCompat.getColor(context, R.color.colorOnSurface))
    }

    fun setData(title: CharSequence?, subtitle: CharSequence?, price: CharSequence?) {
        this.title.text = title
        this.subtitle.text = subtitle
        this.subtitle.visibility = if (subtitle.isNullOrEmpty()) GONE else VISIBLE
        this.price.text = price
    }

    /** 0 hides the icon. */
    fun setIconDrawableRes(@DrawableRes res: Int) {
        if (res == 0) icon.visibility = GONE else icon.setImageResource(res)
    }
}
