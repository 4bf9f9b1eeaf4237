package oc

/** What the charity screens report about a showcase element. */
sealed class ElementState {
    /** [element] was tapped. */
    data class Element(val element: ir.mimelin.android.data.model.api.element.Element) : ElementState()
}
