package ir.mimelin.android.data.database.repository.debitcard

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.R
import java.io.Serializable

/**
 * A bank card the user keeps on the device: one of the user's own cards ([ownsTheCard], with
 * expiry) or a destination card. [id] is the local row id, 0 until the card is stored. The
 * entries of [getAll] describe the banks instead: their card prefixes ([bins]), IBAN bank code,
 * names and logo.
 */
data class DebitCard(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("cardNumber")
    var cardNumber: String = "",
    @SerializedName("ownerName")
    var ownerName: String = "",
    @SerializedName("bankName")
    var bankName: String = "",
    @SerializedName("expMonth")
    var expMonth: String? = null,
    @SerializedName("expYear")
    var expYear: String? = null,
    @SerializedName("iban")
    var iban: String? = null,
    @SerializedName("ownsTheCard")
    var ownsTheCard: Boolean = false,
    @SerializedName("logo")
    var logo: Int? = null,
    @SerializedName("persianName")
    var persianName: String? = null,
    @SerializedName("bankCode")
    var bankCode: String? = null,
    @Transient
    var bins: List<String>? = null,
) : Serializable {

    /** The same as [ownsTheCard]. */
    val isOwnsTheCard: Boolean get() = ownsTheCard

    companion object {
        private fun bank(bankName: String, persianName: String, bankCode: String, logo: Int, vararg bins: String) =
            DebitCard(bankName = bankName, persianName = persianName, bankCode = bankCode, logo = logo, bins = bins.toList())

        private val banks = listOf(
            bank("melli", "ملی", "017", R.drawable.bank_melli, "603799"),
            bank("sepah", "سپه", "015", R.drawable.bank_sepah, "589210"),
            bank("mellat", "ملت", "012", R.drawable.bank_mellat, "610433", "991975"),
            bank("tejarat", "تجارت", "018", R.drawable.bank_tejarat, "627353", "585983"),
            bank("saderat", "صادرات", "019", R.drawable.bank_saderat, "603769"),
            bank("keshavarzi", "کشاورزی", "016", R.drawable.bank_keshavarzi, "603770", "639217"),
            bank("maskan", "مسکن", "014", R.drawable.bank_maskan, "628023"),
            bank("refah", "رفاه", "013", R.drawable.bank_refah, "589463"),
            bank("pasargad", "پاسارگاد", "057", R.drawable.bank_pasargad, "502229", "639347"),
            bank("saman", "سامان", "056", R.drawable.bank_saman, "621986"),
            bank("parsian", "پارسیان", "054", R.drawable.bank_parsian, "622106", "639194", "627884"),
            bank("eghtesadNovin", "اقتصاد نوین", "055", R.drawable.bank_eghtesad_novin, "627412"),
            bank("ayandeh", "آینده", "062", R.drawable.bank_ayandeh, "636214"),
            bank("shahr", "شهر", "061", R.drawable.bank_shahr, "502806", "504706"),
            bank("sina", "سینا", "059", R.drawable.bank_sina, "639346"),
            bank("dey", "دی", "066", R.drawable.bank_dey, "502938"),
            bank("resalat", "رسالت", "070", R.drawable.bank_resalat, "504172"),
            bank("post", "پست بانک", "021", R.drawable.bank_post, "627760"),
            bank("karafarin", "کارآفرین", "053", R.drawable.bank_karafarin, "627488", "502910"),
            bank("sarmayeh", "سرمایه", "058", R.drawable.bank_sarmayeh, "639607"),
        )

        /** The banks whose cards the app knows, each with its card prefixes. */
        fun getAll(): List<DebitCard> = banks

        /** The same as [getAll]. */
        fun getBankCards(): List<DebitCard> = banks

        /** The logo of the bank named [bankName] (a card's [bankName]), or null for an unknown bank. */
        fun bankIconRes(bankName: String?): Int? = banks.firstOrNull { it.bankName == bankName }?.logo

        /** The bank of a card number (by its first six digits), or null. */
        fun findByCardNumber(cardNumber: String?): DebitCard? {
            val prefix = cardNumber?.filter { it.isDigit() }?.take(6) ?: return null
            return banks.firstOrNull { bank -> bank.bins?.contains(prefix) == true }
        }

        /** The bank with the IBAN bank code [bankCode] (for example "017"), or null. */
        fun findByBankCode(bankCode: String?): DebitCard? = banks.firstOrNull { it.bankCode == bankCode }

        /** The logo of the card's bank, or null for an unknown card. */
        fun getLogoRes(cardNumber: String?): Int? = findByCardNumber(cardNumber)?.logo

        /** The logo of the card's bank, or the generic card logo. */
        fun getBankIconRes(cardNumber: String?): Int = getLogoRes(cardNumber) ?: R.drawable.logo_card_default

        /** The logo of the bank with the IBAN bank code [bankCode], or the generic card logo. */
        fun getBankLogo(bankCode: String?): Int = findByBankCode(bankCode)?.logo ?: R.drawable.logo_card_default
    }
}
