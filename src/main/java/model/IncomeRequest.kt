package model

/** One page of the daily income overview: page [pageNumber] of [pageSize] days. */
data class IncomeRequest(val pageNumber: Int, val pageSize: Int) {
    fun toQueryMap(): Map<String, String> =
        mapOf("page" to pageNumber.toString(), "numberInPage" to pageSize.toString())
}
