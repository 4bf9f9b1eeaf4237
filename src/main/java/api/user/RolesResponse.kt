package api.user

/** Another name for [model.RoleResponse]. */
typealias RolesResponse = model.RoleResponse
