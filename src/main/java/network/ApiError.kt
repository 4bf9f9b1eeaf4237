package network

/** Another name for [jc.ApiError]. */
typealias ApiError = jc.ApiError
