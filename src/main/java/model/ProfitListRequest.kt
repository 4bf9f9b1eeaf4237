package model

/** Paging of the profit list, sent as query parameters. */
data class ProfitListRequest(val page: Int, val size: Int) {
    fun toQueryMap(): Map<String, String> = mapOf("page" to page.toString(), "numberInPage" to size.toString())
}
