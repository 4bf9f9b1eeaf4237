package api.account

/** The signed-in user, [account.User], under the name the API layer imports. */
typealias User = account.User
