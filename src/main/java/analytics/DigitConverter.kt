package analytics

/**
 * Converts the digits users type with a Persian or Arabic keyboard to ASCII digits, so numbers
 * reach the server and the validators in one form. Every other character is kept as it is.
 */
object DigitConverter {

    private const val PERSIAN_ZERO = '\u06F0'
    private const val ARABIC_ZERO = '\u0660'

    /** "۰۹۱۲" and "٠٩١٢" both give "0912". */
    @JvmStatic
    fun normalizeDigits(text: CharSequence): String {
        val out = StringBuilder(text.length)
        for (c in text) {
            out.append(
                when (c) {
                    in PERSIAN_ZERO..PERSIAN_ZERO + 9 -> '0' + (c - PERSIAN_ZERO)
                    in ARABIC_ZERO..ARABIC_ZERO + 9 -> '0' + (c - ARABIC_ZERO)
                    else -> c
                }
            )
        }
        return out.toString()
    }

    /** [normalizeDigits] for text read from an input field; null gives "". */
    @JvmStatic
    fun normalize(text: CharSequence?): String = if (text == null) "" else normalizeDigits(text)

    /** The reverse conversion: ASCII digits to Persian digits for display. */
    @JvmStatic
    fun toPersianDigits(text: CharSequence): String =
        text.map { if (it in '0'..'9') PERSIAN_ZERO + (it - '0') else it }.joinToString("")
}
