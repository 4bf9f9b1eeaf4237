package request

/** A page request of a paged list: page [p] (from 0) of [size] items. */
data class PageParams(val p: Int, val size: Int) {
    /** The query parameters of the request. */
    fun toMap(): Map<String, Int> = mapOf("p" to p, "size" to size)
}
