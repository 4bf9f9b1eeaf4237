package colors

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Reads colour resources; the four names are the forms the screens call. */
object ColorResolver {
    @JvmStatic @ColorInt
    fun color(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
    @JvmStatic fun resolve(context: Context, @ColorRes colorRes: Int): Int = color(context, colorRes)
    @JvmStatic fun getColor(context: Context, @ColorRes colorRes: Int): Int = color(context, colorRes)
    @JvmStatic fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = color(context, colorRes)
}

/** A colour resource read from [context]. */
@ColorInt
fun color(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
