/*
 * Color, icon and text resources for each suggestion option; the form pairs them with the
 * Positive, Neutral and Negative suggestion types.
 */
package app.review

import ir.mimelin.android.R

enum class SuggestionStatus(val colorRes: Int, val iconRes: Int, val textRes: Int) {
    SuggestedStatus(R.color.green_secondary, R.drawable.ic_thumb_up, R.string.suggested),
    NeutralStatus(
        R.color.orange_secondary, R.drawable.check_neutral_filled, R.string.referral
    ),
    NotSuggestedStatus(
        R.color.red_secondary, R.drawable.ic_thumb_down, R.string.not_suggested
    )

}
