package user

/** The signed-in user as the shop reads it (share link base, hashtags, profile). */
typealias UserInfo = account.User
