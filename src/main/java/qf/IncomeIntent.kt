package qf

import intent.MainIntent

/**
 * The requests the earn-income tab sends on the main view model's event channel, under the
 * names the tab uses; each is the main screen's own request for that data.
 */
object IncomeIntent {
    /** The income banner, whose markup key opens its guide. */
    val LoadMarkups: MainIntent = MainIntent.GetIncomeBanner

    /** The smallest profit that may be turned into wallet credit. */
    val LoadCardNumber: MainIntent = MainIntent.GetMinCreditTransfer

    /** Today's profit; loading it also reloads the user and the latest profits. */
    val LoadPreferences: MainIntent = MainIntent.GetTodayUserProfit

    val LoadUserRole: MainIntent = MainIntent.GetRole

    /** The markup rows under [key]. */
    @Suppress("FunctionName")
    fun FetchMarkup(key: String): MainIntent = MainIntent.GetMarkUp(key)
}
