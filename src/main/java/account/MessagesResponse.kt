package account

/** Another name for [api.user.MessagesResponse]. */
typealias MessagesResponse = api.user.MessagesResponse
