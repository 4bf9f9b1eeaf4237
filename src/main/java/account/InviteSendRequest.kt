package account

/** Another name for [api.user.InviteSendRequest]. */
typealias InviteSendRequest = api.user.InviteSendRequest
