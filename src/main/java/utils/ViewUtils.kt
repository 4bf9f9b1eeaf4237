package utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import analytics.FontUtils

// View, unit and font helpers under the `utils` package.

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()

@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

@JvmName("enableOf")
fun enable(view: View) = view.enable()

@JvmName("disableOf")
fun disable(view: View) = view.disable()

private val density: Float get() = android.content.res.Resources.getSystem().displayMetrics.density

/** dp to whole pixels. */
val Int.dp: Int get() = (this * density).toInt()

/** dp to pixels as a Float. */
val Int.dpf: Float get() = this * density

fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

fun dpToPxInt(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun View.colorResolver(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun appTypeface(context: Context): Typeface? = FontUtils.regular(context)

fun regularTypeface(context: Context): Typeface? = FontUtils.regular(context)

val Context.regularTypeface: Typeface? get() = FontUtils.regular(this)

/** The items joined with the Persian comma ("a، b"); null when there are none. */
fun List<String>.join(): String? = if (isEmpty()) null else joinToString("، ")
