package app.util

/** Another name for [ids.ViewIds]. */
typealias ViewIds = ids.ViewIds
