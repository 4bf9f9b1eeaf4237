package analytics

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

/**
 * Resource and unit helpers shared by the screens: colours and drawables by resource id, and dp
 * to pixel conversion with the device density (no context needed, as for [Resources.getSystem]).
 */
object ResourceUtils {

    private val density: Float get() = Resources.getSystem().displayMetrics.density

    // --- colours ---
    @JvmStatic @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
    @JvmStatic fun getColorCompat(context: Context, @ColorRes colorRes: Int): Int = getColor(context, colorRes)
    @JvmStatic fun getColorValue(context: Context, @ColorRes colorRes: Int): Int = getColor(context, colorRes)
    @JvmStatic fun getResColor(context: Context, @ColorRes colorRes: Int): Int = getColor(context, colorRes)
    @JvmStatic fun color(context: Context, @ColorRes colorRes: Int): Int = getColor(context, colorRes)
    @JvmStatic fun colorOf(context: Context, @ColorRes colorRes: Int): Int = getColor(context, colorRes)
    @JvmStatic fun colorRes(context: Context, @ColorRes colorRes: Int): Int = getColor(context, colorRes)

    /** Parses "#RRGGBB" / "#AARRGGBB"; throws [IllegalArgumentException] on anything else. */
    @JvmStatic fun parseColor(color: String): Int = Color.parseColor(color)

    /** Like [parseColor], but a null or malformed value gives null. */
    @JvmStatic fun parseColorOrNull(color: String?): Int? =
        color?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    /** Sets the fill colour of a shape drawable. */
    @JvmStatic fun setSolidColor(drawable: GradientDrawable, @ColorInt color: Int) = drawable.setColor(color)

    /** Tints [drawable] in place with [color]. */
    @JvmStatic fun tint(drawable: Drawable, @ColorInt color: Int) = DrawableCompat.setTint(drawable.mutate(), color)

    // --- drawables ---
    @JvmStatic fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? =
        ContextCompat.getDrawable(context, drawableRes)
    @JvmStatic fun drawable(context: Context, @DrawableRes drawableRes: Int): Drawable? = getDrawable(context, drawableRes)
    @JvmStatic fun drawableOf(context: Context, @DrawableRes drawableRes: Int): Drawable? = getDrawable(context, drawableRes)
    @JvmStatic fun drawableRes(context: Context, @DrawableRes drawableRes: Int): Drawable? = getDrawable(context, drawableRes)

    // --- units: dp values to pixels ---
    @JvmStatic fun dpToPx(dp: Int): Int = (dp * density).roundToInt()
    @JvmStatic fun dpToPx(dp: Float): Int = (dp * density).roundToInt()
    @JvmStatic fun dp(dp: Int): Int = dpToPx(dp)
    @JvmStatic fun toPx(dp: Int): Int = dpToPx(dp)
    @JvmStatic fun dimenPx(dp: Int): Int = dpToPx(dp)
    @JvmStatic fun dpToPxInt(dp: Int): Int = dpToPx(dp)
    @JvmStatic fun dpFloat(dp: Int): Float = dp * density
    @JvmStatic fun dpToPxF(dp: Int): Float = dp * density
    @JvmStatic fun floatDpToPx(dp: Float): Float = dp * density

    /** Height of a drop shadow [dp] tall, at least one pixel. */
    @JvmStatic fun getShadowHeight(dp: Int): Int = dpToPx(dp).coerceAtLeast(1)

    @JvmName("intDpToPx") fun Int.dpToPx(): Int = dpToPx(this)
    @JvmName("floatDpToPxInt") fun Float.dpToPx(): Int = dpToPx(this)

    @JvmStatic fun <T> toArrayList(list: Collection<T>): ArrayList<T> = ArrayList(list)

    /**
     * Turns a snake_case (or kebab-case) name into PascalCase: "bime_bazaar" gives "BimeBazaar".
     * Letters after the first of each part keep their case.
     */
    fun String.toCamelCase(): String =
        split('_', '-').filter { it.isNotEmpty() }.joinToString("") { part ->
            part.replaceFirstChar { it.uppercaseChar() }
        }
}
