package account

/** Another name for [api.user.RolesResponse]. */
typealias RolesResponse = api.user.RolesResponse
