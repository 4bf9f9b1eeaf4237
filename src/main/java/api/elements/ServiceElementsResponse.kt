package api.elements

/** Another name for [element.ElementsResponse]. */
typealias ServiceElementsResponse = element.ElementsResponse
