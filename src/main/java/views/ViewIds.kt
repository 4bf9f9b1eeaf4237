package views

/** Generated view ids, under this package's name. */
typealias ViewIds = ids.ViewIds
