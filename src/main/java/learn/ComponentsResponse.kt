package learn

/** Another name for [api.components.ComponentsResponse]. */
typealias ComponentsResponse = api.components.ComponentsResponse
