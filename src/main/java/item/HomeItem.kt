package item

import ir.mimelin.android.data.model.api.element.Element

/** Parts of the home screen the main view model loads. */
sealed class HomeItem {
    /** The top slider; [order] places it on the home list. */
    data class Slider(val order: Float, val items: List<Element>) : HomeItem()
}
