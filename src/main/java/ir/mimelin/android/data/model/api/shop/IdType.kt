package ir.mimelin.android.data.model.api.shop

/** What a shop link or screen opens; [value] is its key in links and intent extras. */
enum class IdType(val value: String) {
    Product("product"),
    Shop("shop"),
    Category("category"),
    SubCategory("subCategory"),
    Cart("cart"),
    Transaction("transaction"),
    NoId("");

    companion object {
        /** The type whose [value] is [query], or null. */
        fun fromQuery(query: String): IdType? = entries.firstOrNull { it.value == query && it != NoId }

        /** The type named by a path segment (case does not matter), or null. */
        fun fromPath(path: String): IdType? = entries.firstOrNull { it.value.equals(path, true) && it != NoId }
    }
}
