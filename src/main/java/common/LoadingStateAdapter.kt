package common

/** The paged lists' loading / retry row, under the name the search screen uses. */
typealias LoadingStateAdapter = analytics.LoadStateFooterAdapter
