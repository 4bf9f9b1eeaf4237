package view

import ir.mimelin.android.data.model.api.element.Element

/** States the home showcase builds its rows from. */
object ViewFactory {
    /** The showcase banners loaded for the home screen. */
    data class BannerState(val items: List<Element>)
}
