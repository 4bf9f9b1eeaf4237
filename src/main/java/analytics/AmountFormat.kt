package analytics

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.text.DecimalFormat

/** The drawable of [res], or null for 0 (no icon). */
fun Context.drawableOf(@DrawableRes res: Int): Drawable? =
    if (res == 0) null else ContextCompat.getDrawable(this, res)

/** Groups the digits by thousands ("1,250,000"); null gives "0". */
fun Long?.format(): String = DecimalFormat("#,###").format(this ?: 0L)

/**
 * An amount in toman with grouped digits and the number in bold, e.g. "12,500". Text that is not a
 * whole number is returned as it is.
 */
fun String.formatStyledText(): CharSequence {
    val amount = trim().toLongOrNull() ?: return this
    val text = amount.format()
    return SpannableString(text).apply {
        setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
