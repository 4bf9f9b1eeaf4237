package services

import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel

/** A row of the services grid: a service card, a section header or an empty gap. */
sealed class ServiceItem {
    /** A service card; [id] is its position among the cards. */
    data class Card(val id: Int, val model: ShowCaseItemModel) : ServiceItem()

    /** A section title; [size] is its text size step (1 is the normal header). */
    data class Header(val size: Float, val title: String) : ServiceItem()

    /** An empty gap [height] pixels high; [size] tells gaps apart. */
    data class Spacing(val size: Float, val height: Int) : ServiceItem()
}
