package analytics

/** Another name for [LoadStateFooterAdapter]. */
typealias LoadingStateAdapter = LoadStateFooterAdapter
