package analytics

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

/** The app's regular font, the one the insurance screens write their texts in. */
fun appTypeface(context: Context): Typeface? = FontUtils.getTypeface(context)

/** A new list holding the same chips, so a screen can flag them without touching the source. */
fun List<ValueName>.copyOf(): ArrayList<ValueName> = ArrayList(this)

/** Logs this text under the app's debug tag. */
fun String.d() {
    Log.d("mimelin", this)
}

/** An amount with thousands separators, e.g. 5000000 gives "5,000,000". */
fun formatPriceText(price: Long): CharSequence = PriceFormatter.format(price)

/** A fraction of a dp in pixels, never less than one pixel (hairlines). */
fun fraction(dp: Float): Int = maxOf(1, ResourceUtils.dpToPx(dp))

fun String.toSpannable(): SpannableStringBuilder = SpannableStringBuilder(this)

/** [View.enable] called as a plain function, as the insurance forms do. */
fun enable(view: View) = view.enable()

/** [View.disable] called as a plain function. */
fun disable(view: View) = view.disable()

/** An amount with thousands separators, e.g. 5000000 gives "5,000,000". */
fun Long.formatPrice(): String = PriceFormatter.format(this)
