package element

import util.ElementType

/** Filter of a showcase elements request, sent as query parameters. */
data class ElementRequest(val type: ElementType, val section: String) {
    fun toQueryMap(): Map<String, String> = mapOf("type" to type.value, "section" to section)
}
