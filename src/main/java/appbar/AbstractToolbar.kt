package appbar

/** Another name for [app.appbar.TransactionListView]. */
typealias AbstractToolbar = app.appbar.TransactionListView
