package income

/** The user's role response under the name the income helpers use. */
typealias RoleResponse = model.RoleResponse
