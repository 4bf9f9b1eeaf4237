package app.data

/** The signed-in user (see [account.User]). */
typealias User = account.User
