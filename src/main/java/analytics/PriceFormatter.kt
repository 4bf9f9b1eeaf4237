/*
 * Turns numbers, card numbers, dates and pairs of texts into display strings for the screens.
 * Every number helper ends in format(Number?), which drops any fraction and inserts comma
 * separators using US digits. The card helpers first keep only the digits and then group them in
 * fours. Every styled-text builder, whatever its name or parameter names, passes its eight
 * arguments in the same positions to twoToneText. twoToneText appends two parts to one
 * SpannableStringBuilder and gives each part its own spans. The check methods hold no logic and
 * only forward to Validator.
 */
package analytics

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import calendar.PersianCalendar
import ir.mimelin.android.helper.CustomTypefaceSpan
import java.util.Date
import java.util.Locale

/**
 * Number and price text for the screens: thousands separators, card number grouping, dates in the
 * Persian calendar, and two-part styled texts ("12,000" + " تومان") where each part has its own
 * colour, font and size in sp. The many builder names are the forms the screens call; they all
 * build the same two-part text. Also answers the number checks some screens ask it for, through
 * [Validator].
 */
object PriceFormatter {

    /** The same object, for callers that reach the validators through `instance`. */
    @JvmStatic
    val instance: PriceFormatter get() = this

    // --- numbers ---

    /** 1234567 gives "1,234,567"; null gives "0"; a fraction is dropped. */
    @JvmStatic
    fun format(value: Number?): String = String.format(Locale.US, "%,d", value?.toLong() ?: 0L)

    /** A numeric string (Persian digits and separators allowed) formatted like [format]; other text stays as it is. */
    @JvmStatic
    fun format(value: String?): String {
        // Trims first, then removes both the comma and the Arabic thousands separator, so a
        // pre-formatted value such as "1٬250٬000" becomes "1250000" before it is parsed.
        val digits = DigitConverter.normalize(value).trim().filterNot { it == ',' || it == '٬' }
        // A parsed BigDecimal is a Number, so this calls format(Number?), which truncates it to a
        // Long: "12.5" gives "12". Text that does not parse, such as "abc", comes back as given,
        // and null gives "".
        return digits.toBigDecimalOrNull()?.let { format(it) } ?: (value ?: "")
    }

    /**
     * These five forward to format(Number?), and a Long argument boxes into it, so a null Long
     * gives "0".
     */
    @JvmStatic fun formatNumber(value: Long): String = format(value)
    @JvmStatic fun formatPrice(value: Long?): String = format(value)
    @JvmStatic fun formatAmount(value: Long?): String = format(value)
    @JvmStatic fun formatRial(value: Long?): String = format(value)
    @JvmStatic fun fixedFormat(value: Long): String = format(value)

    // --- cards ---

    /** "6037991234567890" gives "6037 9912 3456 7890"; null gives "". */
    @JvmStatic
    fun formatCardNumber(cardNumber: String?): String =
        DigitConverter.normalize(cardNumber).filter { it.isDigit() }.chunked(4).joinToString(" ")

    /**
     * Gives the same result as formatCardNumber, including "" for input with no digits.
     */
    @JvmStatic
    fun groupCardNumber(cardNumber: String?): String = formatCardNumber(cardNumber)

    /** Keeps the first six and last four digits: "6037 99** **** 7890". */
    @JvmStatic
    fun maskCardNumber(cardNumber: String?): String {
        // Any spaces, dashes or other non-digits are removed before counting, so
        // "6037-9912-3456-7890" counts as 16 digits.
        val digits = DigitConverter.normalize(cardNumber).filter { it.isDigit() }
        // With 10 or fewer digits, the first six and the last four already cover the whole number,
        // so nothing is starred. "1234567890" is only grouped, giving "1234 5678 90".
        if (digits.length <= 10) return formatCardNumber(digits)
        // For 16 digits this keeps 6 digits, adds 16 - 10 = 6 stars and keeps 4 digits, giving
        // "603799******7890". The result always has the input's digit count.
        val masked = digits.take(6) + "*".repeat(digits.length - 10) + digits.takeLast(4)
        // Regrouping after masking lets stars and digits share groups of four: "6037 99** ****
        // 7890".
        return masked.chunked(4).joinToString(" ")
    }

    // --- dates ---

    /** The date in the Persian calendar, as "1402/05/09". */
    @JvmStatic
    fun formatDate(date: Date): String {
        // The calendar is moved to the given instant, and its year, month and day fields are read
        // afterwards.
        val calendar = PersianCalendar().apply { timeInMillis = date.time }
        // Locale.US keeps the digits ASCII, and the widths zero-pad each part, so month 5 and day
        // 9 become "05" and "09".
        return String.format(Locale.US, "%04d/%02d/%02d", calendar.year, calendar.month, calendar.day)
    }

    // --- checks ---
    @JvmStatic fun isMobileNumber(phone: CharSequence?): Boolean = Validator.isValidMobile(phone)
    /**
     * The telephone check goes to the landline validator, not to the mobile one.
     */
    @JvmStatic fun isTelephoneNumber(phone: CharSequence?): Boolean = Validator.isValidLandline(phone)
    @JvmStatic fun isValidMobile(phone: CharSequence?): Boolean = Validator.isValidMobile(phone)
    @JvmStatic fun isValidMobileNumber(phone: CharSequence?): Boolean = Validator.isValidMobile(phone)
    /**
     * isValidPhone checks a mobile number, while validatePhone below uses Validator.isValidNumber
     * instead. The two are not interchangeable.
     */
    @JvmStatic fun isValidPhone(phone: CharSequence?): Boolean = Validator.isValidMobile(phone)
    @JvmStatic fun isValidLandline(phone: CharSequence?): Boolean = Validator.isValidLandline(phone)
    @JvmStatic fun isValidLandlineNumber(phone: CharSequence?): Boolean = Validator.isValidLandline(phone)
    fun validateMobile(phone: String?): Boolean = Validator.isValidMobile(phone)
    fun validatePhone(phone: String?): Boolean = Validator.isValidNumber(phone)
    fun validateEmail(email: String?): Boolean = Validator.isValidEmail(email)

    // --- two-part styled text ---

    /**
     * [first] then [second], each with its own colour, typeface and size in sp. This is the one
     * builder behind all the names below.
     */
    @JvmStatic
    fun twoToneText(
        first: CharSequence,
        second: CharSequence,
        firstColor: Int,
        secondColor: Int,
        firstTypeface: Typeface?,
        secondTypeface: Typeface?,
        firstSize: Float,
        secondSize: Float,
    ): SpannableStringBuilder {
        // One builder holds both parts, so the spans of the second part are placed after the text
        // of the first.
        val text = SpannableStringBuilder()
        // The order matters, because appendPart uses the current length as each part's start. With
        // "12,000" and " تومان" the first part spans 0..6 and the second spans 6..12.
        appendPart(text, first, firstColor, firstTypeface, firstSize)
        appendPart(text, second, secondColor, secondTypeface, secondSize)
        return text
    }

    /**
     * Appends one part and styles exactly the range it occupies, leaving any earlier text and
     * spans untouched.
     */
    private fun appendPart(text: SpannableStringBuilder, part: CharSequence, color: Int, typeface: Typeface?, sizeSp: Float) {
        val start = text.length
        text.append(part)
        val end = text.length
        // An empty part adds no text, so no spans are set for it.
        if (start == end) return
        // Exclusive-exclusive spans do not grow over text inserted later at either edge, so each
        // style stays within its own part.
        val flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        text.setSpan(ForegroundColorSpan(color), start, end, flags)
        // The size is cut to a whole number, so 13.5f becomes 13. The true flag marks it
        // density-independent, so it is scaled by the screen density.
        text.setSpan(AbsoluteSizeSpan(sizeSp.toInt(), true), start, end, flags)
        // With a null typeface no font span is set, and the part keeps the view's own font.
        typeface?.let { text.setSpan(CustomTypefaceSpan("", it), start, end, flags) }
    }

    /** [twoToneText] on this text, for `PriceFormatter.run { text.withSpan(...) }`. */
    fun String.withSpan(
        suffix: String, color: Int, suffixColor: Int, typeface: Typeface?, suffixTypeface: Typeface?,
        size: Float, suffixSize: Float,
    ): SpannableStringBuilder = twoToneText(this, suffix, color, suffixColor, typeface, suffixTypeface, size, suffixSize)

    /**
     * Shares the formatPrice name with the one-argument number formatter; the eight parameters
     * keep the two overloads apart.
     */
    @JvmStatic
    fun formatPrice(
        mainText: String, endText: String, mainTextColor: Int, endTextColor: Int,
        mainTextTypeface: Typeface?, endTextTypeface: Typeface?, mainTextSize: Float, endTextSize: Float,
    ) = twoToneText(mainText, endText, mainTextColor, endTextColor, mainTextTypeface, endTextTypeface, mainTextSize, endTextSize)

    /**
     * Price text first, then currency text; the arguments go straight to twoToneText.
     */
    @JvmStatic
    fun buildPriceText(
        price: String, currencyText: String, primaryColor: Int, secondaryColor: Int,
        primaryTypeface: Typeface?, secondaryTypeface: Typeface?, primarySize: Float, secondarySize: Float,
    ) = twoToneText(price, currencyText, primaryColor, secondaryColor, primaryTypeface, secondaryTypeface, primarySize, secondarySize)

    /** Note the order: the currency comes after the price's colour and typeface in the named form. */
    @JvmStatic
    fun buildSpannable(
        price: String, currency: String, priceColor: Int, currencyColor: Int,
        priceTypeface: Typeface?, currencyTypeface: Typeface?, textSize: Float, currencySize: Float,
    ) = twoToneText(price, currency, priceColor, currencyColor, priceTypeface, currencyTypeface, textSize, currencySize)

    /**
     * The unit is the second part and takes the label colour, typeface and size.
     */
    @JvmStatic
    fun buildSpan(
        price: String, unit: String, priceColor: Int, labelColor: Int,
        priceTypeface: Typeface?, labelTypeface: Typeface?, priceTextSize: Float, labelTextSize: Float,
    ) = twoToneText(price, unit, priceColor, labelColor, priceTypeface, labelTypeface, priceTextSize, labelTextSize)

    /**
     * Arguments map one to one onto twoToneText.
     */
    @JvmStatic
    fun buildPriceSpan(
        first: String, second: String, firstColor: Int, secondColor: Int,
        firstTypeface: Typeface?, secondTypeface: Typeface?, firstSize: Float, secondSize: Float,
    ) = twoToneText(first, second, firstColor, secondColor, firstTypeface, secondTypeface, firstSize, secondSize)

    /**
     * The price suffix is the second part, styled with the suffix arguments.
     */
    @JvmStatic
    fun buildPriceSpannable(
        priceFormatted: String, priceSuffix: String, priceTextColor: Int, suffixTextColor: Int,
        priceTypeface: Typeface?, suffixTypeFace: Typeface?, priceTextSize: Float, suffixTextSize: Float,
    ) = twoToneText(priceFormatted, priceSuffix, priceTextColor, suffixTextColor, priceTypeface, suffixTypeFace, priceTextSize, suffixTextSize)

    /**
     * The second part takes the three sp-named style arguments.
     */
    @JvmStatic
    fun buildSpannedPrice(
        price: String, priceSuffix: String, priceColor: Int, spColor: Int,
        priceTypeface: Typeface?, spTypeface: Typeface?, priceTextSize: Float, spTextSize: Float,
    ) = twoToneText(price, priceSuffix, priceColor, spColor, priceTypeface, spTypeface, priceTextSize, spTextSize)

    /**
     * Amount first, currency second, in the same positions as twoToneText.
     */
    @JvmStatic
    fun buildAmountText(
        amount: String, currency: String, amountColor: Int, currencyColor: Int,
        amountTypeface: Typeface?, currencyTypeface: Typeface?, amountSize: Float, currencySize: Float,
    ) = twoToneText(amount, currency, amountColor, currencyColor, amountTypeface, currencyTypeface, amountSize, currencySize)

    /**
     * The currency symbol is the second part, with the symbol colour, typeface and size.
     */
    @JvmStatic
    fun buildStyledAmount(
        amountText: String, currencySymbol: String, mainColor: Int, symbolColor: Int,
        mainTypeface: Typeface?, symbolTypeface: Typeface?, mainSize: Float, symbolSize: Float,
    ) = twoToneText(amountText, currencySymbol, mainColor, symbolColor, mainTypeface, symbolTypeface, mainSize, symbolSize)

    /**
     * With two String arguments this overload is chosen over the two below, because String is more
     * specific than CharSequence in either position.
     */
    @JvmStatic
    fun buildStyledPrice(
        value: String, currency: String, valueColor: Int, currencyColor: Int,
        valueTypeface: Typeface?, currencyTypeface: Typeface?, valueSize: Float, currencySize: Float,
    ) = twoToneText(value, currency, valueColor, currencyColor, valueTypeface, currencyTypeface, valueSize, currencySize)

    // The two forms below differ from the one above only by their parameter names (which callers
    // use); one parameter is typed CharSequence so the three are distinct overloads.
    @JvmStatic
    fun buildStyledPrice(
        priceText: CharSequence, caption: String, priceColor: Int, captionColor: Int,
        priceFont: Typeface?, captionFont: Typeface?, priceSizeSp: Float, captionSizeSp: Float,
    ) = twoToneText(priceText, caption, priceColor, captionColor, priceFont, captionFont, priceSizeSp, captionSizeSp)

    /**
     * The Dp in the size names is only a name: the sizes reach appendPart like every other size.
     */
    @JvmStatic
    fun buildStyledPrice(
        amount: String, template: CharSequence, amountColor: Int, rialColor: Int,
        amountTypeface: Typeface?, rialTypeface: Typeface?, amountSizeDp: Float, rialSizeDp: Float,
    ) = twoToneText(amount, template, amountColor, rialColor, amountTypeface, rialTypeface, amountSizeDp, rialSizeDp)

    /**
     * The unit is the second part, styled with the unit arguments.
     */
    @JvmStatic
    fun styledPrice(
        price: String, unit: String, priceColor: Int, unitColor: Int,
        priceTypeface: Typeface?, unitTypeface: Typeface?, priceSize: Float, unitSize: Float,
    ) = twoToneText(price, unit, priceColor, unitColor, priceTypeface, unitTypeface, priceSize, unitSize)

    /**
     * The suffix follows the text as the second part.
     */
    @JvmStatic
    fun formatStyled(
        text: String, suffix: String, textColor: Int, suffixColor: Int,
        textTypeface: Typeface?, suffixTypeface: Typeface?, textSize: Float, suffixSize: Float,
    ) = twoToneText(text, suffix, textColor, suffixColor, textTypeface, suffixTypeface, textSize, suffixSize)

    /**
     * The base text is the first part and the suffix the second.
     */
    @JvmStatic
    fun formatWithSuffix(
        base: String, suffix: String, baseColor: Int, suffixColor: Int,
        baseTypeface: Typeface?, suffixTypeface: Typeface?, baseSizeSp: Float, suffixSizeSp: Float,
    ) = twoToneText(base, suffix, baseColor, suffixColor, baseTypeface, suffixTypeface, baseSizeSp, suffixSizeSp)

    /**
     * Same positional mapping as twoToneText: price first, suffix second.
     */
    @JvmStatic
    fun getPriceText(
        price: String, suffix: String, priceColor: Int, suffixColor: Int,
        priceTypeface: Typeface?, suffixTypeface: Typeface?, priceSize: Float, suffixSize: Float,
    ) = twoToneText(price, suffix, priceColor, suffixColor, priceTypeface, suffixTypeface, priceSize, suffixSize)
}
