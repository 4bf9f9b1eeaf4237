package analytics

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Height of [context]'s action bar (56dp when the theme has none), callable inside any view or
 * screen code.
 */
@Suppress("UnusedReceiverParameter")
fun Any.getActionBarHeight(context: Context): Int = context.getActionBarHeight()

/** Thickness of a one-pixel divider line in [context], callable inside any view or screen code. */
@Suppress("UnusedReceiverParameter")
fun Any.getHairlineWidth(context: Context): Int = context.getHairlineWidth()

/** Pixels of this many dp, as a float (for elevations and translations). */
val Int.px: Float get() = ResourceUtils.dpFloat(this)

/** Pixels of [dp] as a float. */
fun dpFloat(dp: Int): Float = ResourceUtils.dpFloat(dp)

@ColorInt
fun Context.getColorRes(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** Tints the drawable with a color value. */
fun Drawable.applyTint(@ColorInt color: Int) = DrawableCompat.setTint(this, color)

/** An amount with thousands separators, e.g. "12500" gives "12,500". */
fun String.formatAmount(): String = PriceFormatter.format(this)

/** A price line's amount: the number grouped in thousands. */
fun String.styleText(): String = PriceFormatter.format(this)

/** A total amount as shown in a price field: the number grouped in thousands. */
fun String.toAmountText(): String = PriceFormatter.format(this)

/**
 * The enum constant name of a path segment: "negativeScore" or "negative-score" gives
 * "NegativeScore".
 */
fun String.toEnumName(): String =
    split('-', '_').joinToString("") { part -> part.replaceFirstChar { it.uppercaseChar() } }

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}

/** Times of day as the flight lists show them. */
object TimeFormatter {
    /** A time such as "14:05:00" or "14:05" as "14:05"; throws on anything else. */
    @JvmStatic
    fun format(time: String): String {
        val pattern = if (time.count { it == ':' } >= 2) "HH:mm:ss" else "HH:mm"
        val parsed = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(time)
            ?: throw IllegalArgumentException("Not a time: $time")
        return SimpleDateFormat("HH:mm", Locale.US).format(parsed)
    }
}
