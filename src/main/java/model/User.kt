package model

/** Another name for [account.User]. */
typealias User = account.User
