package showcase

import analytics.ShowCaseType

/** Query of a showcase elements request. */
data class ShowCaseParams(val type: ShowCaseType) {
    fun toMap(): Map<String, String> = mapOf("type" to type.value)
}
