package api.fine

/** Another name for [markup.ApiResponse]. */
typealias ApiResponse = markup.ApiResponse
