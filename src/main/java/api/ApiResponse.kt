package api

/** Another name for [markup.ApiResponse]. */
typealias ApiResponse = markup.ApiResponse
