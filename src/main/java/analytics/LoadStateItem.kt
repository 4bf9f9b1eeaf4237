package analytics

/** Another name for [LoadStateFooterAdapter]. */
typealias LoadStateItem = LoadStateFooterAdapter
