package events

import intent.MainIntent
import shop.dto.ProductCategory

/** Events of the main tab host, sent on the main view model's event channel. */
sealed class ScreenEvent : MainIntent {
    /** Load the signed-in user. */
    object Load : ScreenEvent()

    /** Look for in-app messages to show. */
    object Observe : ScreenEvent()

    /** Fetch the app config (inbox count and the like). */
    object Sync : ScreenEvent()

    /** The Income tab was opened. */
    object Visit : ScreenEvent()

    /** A shop category (shop or brand) was chosen from a link. */
    data class CategorySelected(val category: ProductCategory) : ScreenEvent()
}
