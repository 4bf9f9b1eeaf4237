package user

/** Another name for [account.User]. */
typealias User = account.User
