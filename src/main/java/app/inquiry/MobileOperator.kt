package app.inquiry

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import analytics.Validator
import ir.mimelin.android.R

/**
 * Iran's phone operators. [value] is the name the server uses; the mobile operators are told
 * apart by the number's prefix ([fromNumber]); MOKHABERAT is the landline operator.
 */
enum class MobileOperator(
    val value: String,
    val persianName: String,
    @DrawableRes val iconRes: Int,
    @ColorRes val operatorNameTextColor: Int,
    private val prefixes: List<String>,
    private val chargeDial: String?,
) {
    MCI(
        "MCI", "همراه اول", R.drawable.ic_sim_mci, R.color.colorPrimary,
        listOf("0910", "0911", "0912", "0913", "0914", "0915", "0916", "0917", "0918", "0919", "0990", "0991", "0992", "0993", "0994"),
        "*140*#%s#",
    ),
    IRANCELL(
        "IRANCELL", "ایرانسل", R.drawable.ic_sim_iracell, R.color.colorPrimary,
        listOf("0900", "0901", "0902", "0903", "0904", "0905", "0930", "0933", "0935", "0936", "0937", "0938", "0939", "0941"),
        "*141*%s#",
    ),
    RIGHTEL("RIGHTEL", "رایتل", R.drawable.ic_sim_rightel, R.color.colorPrimary, listOf("0920", "0921", "0922", "0923"), "*141*%s#"),
    SHATEL("SHATEL", "شاتل موبایل", R.drawable.ic_sim_shatel, R.color.colorPrimary, listOf("0998"), null),
    MOKHABERAT("MOKHABERAT", "مخابرات", R.drawable.ic_landline, R.color.colorPrimary, emptyList(), null);

    /** The USSD string that tops up a charge PIN [code] on this operator, or the code alone. */
    fun getChargeDialStr(code: String): String = chargeDial?.format(code) ?: code

    /** SIM card kinds for internet packages. */
    enum class SimType(val value: String) {
        PREPAID("prepaid"),
        POSTPAID("postpaid"),
    }

    /** Top-up plans; [chargeNameFa] is the plan's display name. */
    enum class TopUpPlan(val type: String, @StringRes val chargeNameFa: Int) {
        NORMAL("normal", R.string.charge_plan_normal),
        AMAZING("amazing", R.string.charge_plan_amazing);

        companion object {
            @JvmStatic
            fun fromType(type: String?): TopUpPlan? = entries.firstOrNull { it.type.equals(type, ignoreCase = true) }
        }
    }

    /** The top-up plans ([TopUpPlan]) as the direct charge page reads them. */
    enum class ChargeType(private val plan: TopUpPlan) {
        NORMAL(TopUpPlan.NORMAL),
        AMAZING(TopUpPlan.AMAZING);

        val value: String get() = plan.type

        @get:StringRes
        val chargeNameFa: Int get() = plan.chargeNameFa
    }

    companion object {

        /** The operator named [name] (its value or constant name, any case), or null. */
        @JvmStatic
        fun fromName(name: String?): MobileOperator? =
            entries.firstOrNull { it.value.equals(name, ignoreCase = true) || it.name.equals(name, ignoreCase = true) }

        /** The operator named [value], or else the one owning that phone number's prefix. */
        @JvmStatic fun fromValue(value: String?): MobileOperator? = fromName(value) ?: fromNumber(value)

        /** Like [fromName], but an unknown name gives MCI. */
        @JvmStatic fun parse(value: String?): MobileOperator = fromName(value) ?: MCI

        /**
         * The operator of a phone number: the mobile operator owning its prefix, MOKHABERAT for a
         * landline, or null when neither.
         */
        @JvmStatic
        fun fromNumber(number: CharSequence?): MobileOperator? {
            val clean = Validator.cleanNumber(number)
            if (Validator.isValidLandline(clean)) return MOKHABERAT
            if (clean.length < 4) return null
            return entries.firstOrNull { op -> op.prefixes.any { clean.startsWith(it) } }
        }

        @JvmStatic fun fromPhoneNumber(number: CharSequence?): MobileOperator? = fromNumber(number)

        /** The operator's SIM icon; 0 when unknown. */
        @JvmStatic fun getIcon(operator: MobileOperator?): Int = operator?.iconRes ?: 0

        @JvmStatic fun iconFor(operator: MobileOperator?): Int = getIcon(operator)

        @JvmStatic fun getIconRes(operator: MobileOperator): Int = operator.iconRes

        @JvmStatic fun iconOf(operator: MobileOperator?): Int = getIcon(operator)

        /** The icon of the operator named [value]; the generic mobile icon when unknown. */
        @JvmStatic fun iconRes(value: String?): Int = fromName(value)?.iconRes ?: R.drawable.ic_mobile

        /** The icon of [operator]. */
        @JvmStatic fun iconRes(operator: MobileOperator): Int = operator.iconRes

        /** Display name of the operator named [value]; the value itself when unknown. */
        @JvmStatic fun getName(value: String?): String = fromName(value)?.persianName ?: (value ?: "")

        @JvmStatic fun displayNameOf(value: String?): String = getName(value)
    }
}
