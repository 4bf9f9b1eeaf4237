package `in`

/** Another name for [app.appbar.TransactionListView]. */
typealias TransactionListView = app.appbar.TransactionListView
