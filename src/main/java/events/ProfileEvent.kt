package events

import intent.MainIntent

/** Events of the Profile tab, sent on the main view model's event channel. */
sealed class ProfileEvent : MainIntent {
    object LoadProfile : ProfileEvent()
    data class OpenUrl(val url: String) : ProfileEvent()

    /** Opens the guide (markup) with [key]. */
    data class Navigate(val key: String) : ProfileEvent()
    object Logout : ProfileEvent()
}
