package analytics

import java.math.BigInteger

/**
 * Format checks for what users type: Iranian mobile and landline numbers, IBAN (Sheba) numbers
 * and e-mail addresses. Input is first passed through [DigitConverter] and stripped of spaces and
 * dashes, so "۰۹۱۲ ۳۴۵ ۶۷۸۹" is checked as "09123456789".
 */
object Validator {

    private val MOBILE = Regex("^09\\d{9}$")
    private val LANDLINE = Regex("^0[1-8]\\d{9}$")
    private val IBAN = Regex("^IR\\d{24}$")
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    /** Digits normalised, separators removed, and an international prefix (+98, 0098, 98) turned into 0. */
    @JvmStatic
    fun cleanNumber(text: CharSequence?): String {
        val digits = DigitConverter.normalize(text).filterNot { it == ' ' || it == '-' || it == '(' || it == ')' }
        return when {
            digits.startsWith("+98") -> "0" + digits.substring(3)
            digits.startsWith("0098") -> "0" + digits.substring(4)
            digits.startsWith("98") && digits.length == 12 -> "0" + digits.substring(2)
            else -> digits
        }
    }

    /** An Iranian mobile number: 11 digits starting with 09. */
    @JvmStatic
    fun isValidMobile(text: CharSequence?): Boolean = MOBILE.matches(cleanNumber(text))

    @JvmStatic
    fun isValidPhone(text: CharSequence?): Boolean = isValidMobile(text)

    /** An Iranian landline with its area code: 11 digits, 0 then a non-zero, non-9 digit. */
    @JvmStatic
    fun isValidLandline(text: CharSequence?): Boolean = LANDLINE.matches(cleanNumber(text))

    /** Either a mobile or a landline number. */
    @JvmStatic
    fun isValidNumber(text: CharSequence?): Boolean = isValidMobile(text) || isValidLandline(text)

    /**
     * An Iranian IBAN: "IR" and 24 digits whose ISO 13616 check (the country code and check
     * digits moved to the end, letters as 18 and 27, the whole number mod 97) gives 1.
     */
    @JvmStatic
    fun isValidIban(text: CharSequence?): Boolean {
        val iban = DigitConverter.normalize(text).replace(" ", "").uppercase()
        if (!IBAN.matches(iban)) return false
        val rearranged = iban.substring(4) + "1827" + iban.substring(2, 4)
        return BigInteger(rearranged).mod(BigInteger.valueOf(97)).toInt() == 1
    }

    @JvmStatic
    fun isValidEmail(text: CharSequence?): Boolean = EMAIL.matches(text?.toString()?.trim() ?: "")
}
