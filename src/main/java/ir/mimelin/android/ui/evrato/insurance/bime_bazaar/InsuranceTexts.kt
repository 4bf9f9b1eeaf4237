package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.content.Context
import ir.mimelin.android.R

/** The summaries the offer and review screens show of what the user answered, one line each. */
object InsuranceTexts {

    /** The car: brand and model names. */
    @JvmStatic
    fun car(inquiry: CarBodyInquiry): String =
        listOfNotNull(inquiry.carBrand?.name, inquiry.carModel?.name).joinToString(" ")

    /** The covers chosen on top of a car body policy. */
    @JvmStatic
    fun carBodyCovers(context: Context, inquiry: CarBodyInquiry): String = listOfNotNull(
        inquiry.priceFluctuationCover?.takeIf { it != "0" }
            ?.let { context.getString(R.string.done_disable_car_body_price_fluctuation_state, "$it %") },
        inquiry.partsTheftCover?.takeIf { it != "0" }
            ?.let { context.getString(R.string.done_disable_car_body_fire_state, "$it %") },
        context.getString(R.string.cover_driver).takeIf { inquiry.driverCover },
        context.getString(R.string.cover_no_penalty).takeIf { inquiry.noPenaltyCover },
        context.getString(R.string.cover_key_lock).takeIf { inquiry.keyLockCover },
        context.getString(R.string.cover_third_party_extension).takeIf { inquiry.thirdPartyExtension },
    ).joinToString("\n")

    /** The car and the filter a third-party offer was asked for with. */
    @JvmStatic
    fun thirdPartyAnswers(context: Context, answers: ThirdPartyViewModel): String = listOfNotNull(
        listOfNotNull(answers.carBrand?.name, answers.carModel?.name, answers.productionYear?.name)
            .takeIf { it.isNotEmpty() }?.joinToString(" "),
        answers.selectedPolicyTerm()?.name,
        answers.selectedCoverage()?.name,
        answers.selectedDamage()?.let { context.getString(R.string.liability_cover_format, analytics.PriceFormatter.format(it)) },
    ).joinToString("\n")
}
