package appbar

/** The app bar built by [createAppBar], under the name the shop showcase keeps it as. */
typealias AppBarUi = app.appbar.TransactionListView
