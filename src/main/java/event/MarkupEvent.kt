package event

import intent.MainIntent

/** Markup requests of the home showcase, sent on the main view model's event channel. */
sealed class MarkupEvent : MainIntent {
    /** An element with [key] was tapped; its markup is to be loaded and shown. */
    data class Selected(val key: String) : MarkupEvent()
}
