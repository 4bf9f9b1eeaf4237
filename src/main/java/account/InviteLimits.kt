package account

/** Another name for [api.user.InviteLimits]. */
typealias InviteLimits = api.user.InviteLimits
