package intent

import message.Message

/**
 * Requests sent to the main screen's view model through its one event channel. Screen, profile,
 * markup and channel events that share the channel implement this type too.
 */
interface MainIntent {
    object RefreshUserInfo : MainIntent
    data class OpenLink(val link: String) : MainIntent
    object ShowShowcaseSlider : MainIntent
    object RefreshShowcaseSlider : MainIntent
    object GetRole : MainIntent
    data class GetChannels(val force: Boolean) : MainIntent
    data class GetMarkUp(val id: String) : MainIntent
    object GetReferIds : MainIntent
    object GetTotalInvitees : MainIntent
    object GetLastWeekInvitees : MainIntent
    object GetPreRegisteredFriends : MainIntent
    object GetDeletedReferIdInvitees : MainIntent
    object GetLatestInvitees : MainIntent
    object GetTodayUserProfit : MainIntent
    object GetInviteesBanner : MainIntent
    object GetIdsBanner : MainIntent
    object GetIncomeBanner : MainIntent
    object GetMinCreditTransfer : MainIntent
    object GetShowCaseBanner : MainIntent
    data class ShowMessage(val message: Message) : MainIntent
    object GetLearnComponents : MainIntent
    data class ReadLearnComponent(val id: String) : MainIntent
    object IntroSeen : MainIntent
}
