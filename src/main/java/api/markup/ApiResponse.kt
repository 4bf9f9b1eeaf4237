package api.markup

/** Another name for [markup.ApiResponse]. */
typealias ApiResponse = markup.ApiResponse
