package events

import intent.MainIntent

/** Events of the channels list, sent on the main view model's event channel. */
sealed class ChannelEvent : MainIntent {
    /** Load the channels again; [isReload] drops the pages loaded so far. */
    data class Refresh(val isReload: Boolean) : ChannelEvent()
}
