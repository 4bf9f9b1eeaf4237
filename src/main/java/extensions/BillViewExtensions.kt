package extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.FontUtils

fun TextView.applyTextColor(@ColorInt color: Int) = setTextColor(color)

fun View.getStringRes(@StringRes res: Int): String = context.getString(res)

/** The app's regular font. */
fun Context.getTypeface(): Typeface? = FontUtils.regular(this)

/** Tints the background drawable with [color]. */
fun View.setBackgroundTint(@ColorInt color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

/** Tints a divider's line with a colour resource. */
fun ImageView.setDividerColor(@ColorRes res: Int) = setColorFilter(ContextCompat.getColor(context, res))

/** Visible when [visible], gone otherwise. */
fun View.setVisibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
