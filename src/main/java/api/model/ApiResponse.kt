package api.model

/** A markup (see [markup.ApiResponse]). */
typealias ApiResponse = markup.ApiResponse
