package on

/** The items that are not null (shrunk name of filterNotNull). */
fun <T : Any> Iterable<T?>.Z(): List<T> = filterNotNull()
