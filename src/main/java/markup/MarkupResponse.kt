package markup

/** Another name for [markup.ApiResponse]. */
typealias MarkupResponse = markup.ApiResponse
