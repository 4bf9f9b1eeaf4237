package analytics

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import ir.mimelin.android.R

/**
 * Loads the app's fonts from `res/font` and keeps each one once loaded.
 *
 * The app uses three weights throughout (regular, medium, bold) plus a light one; the many names
 * below are the forms the screens call them by. A font that fails to load gives `null`, so the
 * view keeps its default typeface.
 */
object FontUtils {

    private val cache = HashMap<Int, Typeface?>()

    /** Loads [fontRes] through [ResourcesCompat.getFont], caching the result per resource id. */
    @JvmStatic
    fun getFont(context: Context, @FontRes fontRes: Int): Typeface? = synchronized(cache) {
        cache.getOrPut(fontRes) {
            try {
                ResourcesCompat.getFont(context.applicationContext ?: context, fontRes)
            } catch (e: Exception) {
                null
            }
        }
    }

    // Regular weight: the app's default text font.
    @JvmStatic fun getFont(context: Context): Typeface? = getFont(context, R.font.regular)
    /** The regular font; the platform default when it cannot be loaded. */
    @JvmStatic fun getTypeface(context: Context): Typeface = getFont(context, R.font.regular) ?: Typeface.DEFAULT
    @JvmStatic fun getTypeface(context: Context, @FontRes fontRes: Int): Typeface? = getFont(context, fontRes)
    @JvmStatic fun getFontById(context: Context, @FontRes fontRes: Int): Typeface? = getFont(context, fontRes)
    @JvmStatic fun getTypeFace(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun typeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun font(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun regular(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun regularTypeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getRegularTypeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getRegularFont(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getSecondaryFont(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun secondary(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun primary(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun mainTypeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getDefault(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun defaultTypeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getDefaultTypeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getEditTypeface(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun helveticaRegular(context: Context): Typeface? = getTypeface(context)
    @JvmStatic fun getUnitTypeface(context: Context): Typeface? = getTypeface(context)

    // Medium weight.
    @JvmStatic fun medium(context: Context): Typeface? = getFont(context, R.font.medium)
    @JvmStatic fun mediumTypeface(context: Context): Typeface? = medium(context)
    @JvmStatic fun getMediumFont(context: Context): Typeface? = medium(context)
    @JvmStatic fun titleTypeface(context: Context): Typeface? = medium(context)
    @JvmStatic fun emphasisTypeface(context: Context): Typeface? = medium(context)

    // Bold weight; prices are drawn in bold.
    @JvmStatic fun bold(context: Context): Typeface? = getFont(context, R.font.bold)
    @JvmStatic fun boldTypeface(context: Context): Typeface? = bold(context)
    @JvmStatic fun BoldTypeface(context: Context): Typeface? = bold(context)
    @JvmStatic fun getBoldTypeface(context: Context): Typeface? = bold(context)
    @JvmStatic fun getBoldFont(context: Context): Typeface? = bold(context)
    @JvmStatic fun getPriceTypeface(context: Context): Typeface? = bold(context)

    // Light weight.
    @JvmStatic fun light(context: Context): Typeface? = getFont(context, R.font.vazir_light)
    @JvmStatic fun lightTypeface(context: Context): Typeface? = light(context)
    @JvmStatic fun helveticaLight(context: Context): Typeface? = light(context)
}
