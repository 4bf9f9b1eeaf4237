package numbers

import analytics.DigitConverter

/** Reads whole numbers typed by users (any digit set, separators ignored). */
object NumberUtils {
    /** The number in [text], or null when it holds no digits or is too large. */
    @JvmStatic
    fun parse(text: CharSequence?): Int? = DigitConverter.normalize(text).filter { it.isDigit() }.toIntOrNull()
}
