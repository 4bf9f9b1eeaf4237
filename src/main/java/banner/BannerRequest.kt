package banner

import analytics.ShowCaseType

/** Query of a banner request: the kind of element asked for. */
data class BannerRequest(val eventType: ShowCaseType) {
    val params: Map<String, String> get() = mapOf("type" to eventType.value)
}
