package showcase

import ir.mimelin.android.data.model.api.element.Element

/**
 * What happens on the home showcase list: rows added to it (ordered by [order]), a scroll
 * request, and taps on its menu.
 */
sealed class ShowcaseEvent {
    /** Rows are kept sorted by this key; a row with the same key replaces the earlier one. */
    open val order: Float = 0f

    /** A banner picture; tapping it opens [meta]. */
    data class Preview(override val order: Float, val image: String?, val meta: Element) : ShowcaseEvent()

    /** A slider of element pictures. */
    data class Slider(override val order: Float, val items: List<Element>) : ShowcaseEvent()

    /** The menu of sections; each entry is the icon's drawable id. */
    data class Menu(override val order: Float, val ids: List<Int>) : ShowcaseEvent()

    /** Scroll the list so that row [position] shows. */
    data class Scroll(override val order: Float, val position: Int) : ShowcaseEvent()

    /** The menu entry with icon [id] was tapped. */
    data class MenuClick(val id: Int) : ShowcaseEvent()
}
