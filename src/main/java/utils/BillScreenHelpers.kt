/*
 * Bill screen helpers: resource lookups, a bold typeface with a platform fallback, hiding a view,
 * and debug and error logging under one tag.
 */
package utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import analytics.FontUtils

/**
 * Both debug and logger write under this tag, so filtering on it shows both.
 */
private const val LOG_TAG = "mimelin"

/** The app's bold font, or the platform bold face when it can't be loaded. */
val Context.boldTypeface: Typeface
    get() = FontUtils.bold(this) ?: Typeface.DEFAULT_BOLD

fun Context.color(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

fun Context.getString2(@StringRes res: Int): String = getString(res)

fun View.gone() {
    visibility = View.GONE
}

fun debug(message: String) {
    Log.d(LOG_TAG, message)
}

fun logger(message: String) {
    Log.e(LOG_TAG, message)
}
